/*
 * Holds the user's competitions in three lists: beginList, beforeList and endList. All three use
 * the same ListBean entry type, so code that shows an entry needs no branch on which list it came
 * from. A list that nothing set is null, not empty.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Payload of the envelope's data.
 */
public class MyCompetitionResponseBody {
    private List<ListBean> beginList;
    private List<ListBean> beforeList;
    private List<ListBean> endList;

    public List<ListBean> getBeginList() {
        return beginList;
    }

    public List<ListBean> getBeforeList() {
        return beforeList;
    }

    public List<ListBean> getEndList() {
        return endList;
    }

    /**
     * One competition entry, with avgReward and showTime as strings and activityId, precent and
     * status as ints. Every value is returned exactly as sent, and nothing is derived here.
     */
    public static class ListBean {
        private int activityId;
        private String avgReward;
        private String detailName;
        private String firstContent;
        private String letfFootContent;
        private int precent;
        private String rightFootContent;
        private String secondContent;
        private String showTime;
        private int status;

        public int getActivityId() {
            return activityId;
        }

        public String getAvgReward() {
            return avgReward;
        }

        public String getDetailName() {
            return detailName;
        }

        public String getFirstContent() {
            return firstContent;
        }

        public String getLetfFootContent() {
            return letfFootContent;
        }

        public int getPrecent() {
            return precent;
        }

        public String getRightFootContent() {
            return rightFootContent;
        }

        public String getSecondContent() {
            return secondContent;
        }

        public String getShowTime() {
            return showTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
