/*
 * Request holding a `ticket` string and a `body` string.
 */
package com.pridario.xxys.request;

public class CommonRequest {
    public String ticket;
    public String body;
}
