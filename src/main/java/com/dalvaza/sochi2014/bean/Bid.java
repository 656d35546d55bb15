/*
 * Carries a single integer result read from JSON, ignoring any other fields.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Bid {
    int result;

    public int getResult() {
        return result;
    }
}
