// Stand-in for vimeo-networking's Paging (not on Maven Central): the page links of a Vimeo API
// list, as Gson parses its "paging" object.
package com.vimeo.networking.model;

public class Paging {
    public String next;
}
