package com.sollano.analyse.response;

/** The BI server's answer: errorcode 0 is accepted, 27 a stale sequence; sequence is the server's next one. */
public class AnalysisResponse {
    public int errorcode;
    public long sequence;
}
