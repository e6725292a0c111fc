/*
 * Declares an empty public class with no fields or methods.
 */
package com.sollano.main.mvvm;

public class Test {

}
