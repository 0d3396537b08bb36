/*
 * Read-only snapshot of a competition held as flat fields: mostly ints, plus the msg, all_reward
 * and title strings. The last_activity field holds a nested LastActivityBean, and every field is
 * exposed only through a getter.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class CompetitionResponseBody {
    /**
     * The int fields here, such as aims_sign, had_sign, is_sign, is_over and status, read 0 when
     * never assigned, so a 0 cannot be told apart from an absent value.
     */
    private int aims_sign;
    private int currently_played;
    private int first_id;
    private int had_sign;
    private int is_over;
    private int is_sign;
    private int lave_time;
    private String msg;
    private int status;
    private int threshold;
    private int today_read_time;
    private int all_enrollment;
    /**
     * all_reward is a String, unlike the int fields around it, so it needs parsing before any
     * arithmetic.
     */
    private String all_reward;
    private int multiple;
    private String title;
    /**
     * This is null when never assigned, so getLast_activity can return null.
     */
    private LastActivityBean last_activity;

    public int getAims_sign() {
        return aims_sign;
    }

    public int getCurrently_played() {
        return currently_played;
    }

    public int getFirst_id() {
        return first_id;
    }

    public int getHad_sign() {
        return had_sign;
    }

    public int getIs_over() {
        return is_over;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public int getLave_time() {
        return lave_time;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getToday_read_time() {
        return today_read_time;
    }

    public int getAll_enrollment() {
        return all_enrollment;
    }

    public String getAll_reward() {
        return all_reward;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getTitle() {
        return title;
    }

    public LastActivityBean getLast_activity() {
        return last_activity;
    }

    /**
     * Holds four strings, all_reward, compliance_reward, title and yield, read through getters;
     * none of them is a numeric type.
     */
    public static class LastActivityBean {
        private String all_reward;
        private String compliance_reward;
        private String title;
        private String yield;

        public String getAll_reward() {
            return all_reward;
        }

        public String getCompliance_reward() {
            return compliance_reward;
        }

        public String getTitle() {
            return title;
        }

        public String getYield() {
            return yield;
        }
    }
}
