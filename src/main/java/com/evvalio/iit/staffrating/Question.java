/*
 * Plain holder for one question: its ID, a local id, a type, the text, six option labels and a
 * position index. The fields are set through setters and mostly read back through getters.
 */
package com.evvalio.iit.staffrating;

/**
 * One rated question of the questionnaire, with its six option labels.
 */
public class Question {

    /**
     * The fields are package-private, so classes in this package can also read and write them
     * without the accessors.
     */
    String ID;
    String LocalQid;
    String QuestionType;
    String QUESTION;
    String OPTA, OPTB, OPTC, OPTD, OPTE, OPTF;
    /**
     * Because this is a primitive int, an Index that was never set reads as 0 rather than null.
     */
    int Index;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLocalQid(String localQid) {
        LocalQid = localQid;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getQUESTION() {
        return QUESTION;
    }

    public void setQUESTION(String QUESTION) {
        this.QUESTION = QUESTION;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getOPTA() {
        return OPTA;
    }

    public void setOPTA(String OPTA) {
        this.OPTA = OPTA;
    }

    public String getOPTB() {
        return OPTB;
    }

    public void setOPTB(String OPTB) {
        this.OPTB = OPTB;
    }

    public String getOPTC() {
        return OPTC;
    }

    public void setOPTC(String OPTC) {
        this.OPTC = OPTC;
    }

    public String getOPTD() {
        return OPTD;
    }

    public void setOPTD(String OPTD) {
        this.OPTD = OPTD;
    }

    public String getOPTE() {
        return OPTE;
    }

    public void setOPTE(String OPTE) {
        this.OPTE = OPTE;
    }

    public String getOPTF() {
        return OPTF;
    }

    public void setOPTF(String OPTF) {
        this.OPTF = OPTF;
    }
}
