package com.welbelia.ecommerce.function.ecIntegral.model.bean;

/**
 * One row of the integral scale: what earns points, and how many.
 */
public class IntegralScaleBean {
    /**
     * Names match the server's JSON keys, which Gson fills by name. A missing Score reads 0.
     */
    private String Content;
    private int Score;

    public String getContent() {
        return Content;
    }

    public int getScore() {
        return Score;
    }
}
