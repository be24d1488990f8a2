/*
 * Pairs one message text with a selected flag, which defaults to false until setSelect is called.
 */
package com.meltedor.entity;

public class NormalSMS {

    String Message;
    boolean select;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
