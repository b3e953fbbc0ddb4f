package com.microblink.photomath.steps.sharing.model;

import com.google.gson.annotations.Expose;

/**
 * POJO class required for Retrofit service layer: the shared problem in prefix form, as the
 * lookup answer holds it.
 */
public class Expression {

    @Expose
    private String expression;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
