/*
 * Holds a title and four steps, each of them a StepBean with a single msg.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class SignupResponseBody {
    private String title;
    /**
     * The steps are four separate fields, not a list, so a fifth step would need its own field and
     * getter. Any step that was not set reads null.
     */
    private StepBean step_1;
    private StepBean step_2;
    private StepBean step_3;
    private StepBean step_4;

    public String getTitle() {
        return title;
    }

    public StepBean getStep_1() {
        return step_1;
    }

    public StepBean getStep_2() {
        return step_2;
    }

    public StepBean getStep_3() {
        return step_3;
    }

    public StepBean getStep_4() {
        return step_4;
    }

    public static class StepBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
