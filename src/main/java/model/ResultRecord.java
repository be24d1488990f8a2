package model;

/** One case state from the server's state XML: the case number and its result ("true" or not). */
public class ResultRecord {

    private String csno;
    private String state;

    public String getCaseNo() {
        return csno;
    }

    public void setCsno(String csno) {
        this.csno = csno;
    }

    public String getResult() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
