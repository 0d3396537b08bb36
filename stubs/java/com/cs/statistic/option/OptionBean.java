// Stand-in for the statistics SDK's upload option (com.cs.statistic.option.OptionBean): a type and
// its value (OPTION_INDEX_IMMEDIATELY_CARE_SWITCH / _ALWAYS: Boolean, OPTION_INDEX_EXTRA: String).
package com.cs.statistic.option;

public class OptionBean {

    public static final int OPTION_INDEX_IMMEDIATELY_CARE_SWITCH = 0;
    public static final int OPTION_INDEX_EXTRA = 1;
    public static final int OPTION_INDEX_IMMEDIATELY_ALWAYS = 3;

    private final int type;
    private final Object value;

    public OptionBean(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
