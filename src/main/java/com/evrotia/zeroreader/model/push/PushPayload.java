package com.evrotia.zeroreader.model.push;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of a push message, read with Gson: the message id, the screen to open
 * ({@code action.activity}) and that screen's arguments ({@code body}).
 */
public class PushPayload {
    @SerializedName("msg_id")
    private String msgId;
    private PushPayloadAction action;
    private PushPayloadBody body;

    public String getMsgId() {
        return msgId;
    }

    public PushPayloadAction getAction() {
        return action;
    }

    public PushPayloadBody getBody() {
        return body;
    }

    public static class PushPayloadAction {
        private String activity;

        public String getActivity() {
            return activity;
        }
    }

    public static class PushPayloadBody {
        @SerializedName("bookid")
        private String bookId;
        @SerializedName("tag_position")
        private String tagPosition;

        public String getBookId() {
            return bookId;
        }

        public String getTagPosition() {
            return tagPosition;
        }
    }
}
