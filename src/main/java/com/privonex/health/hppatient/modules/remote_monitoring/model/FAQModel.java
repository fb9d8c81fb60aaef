/*
 * A serialisable bean that pairs one question string with its answer string; both start as null
 * and the accessors read and write them unchanged.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.model;

import java.io.Serializable;

/**
 * A question and its answer in a package's FAQ.
 */
public class FAQModel implements Serializable {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
