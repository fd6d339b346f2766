/*
 * A record of four strings that only Builder can fill, since the constructor is private; any field
 * left unset stays null.
 */
package com.xm.xmlog.bean;

/**
 * One activity log entry, built with Builder.
 */
public class XMActivityBean {
    private String type;
    private String actentryid;
    private String subactid;
    private String entrytype;

    private XMActivityBean() {
    }

    public String getType() {
        return type;
    }

    public String getActentryid() {
        return actentryid;
    }

    public String getSubactid() {
        return subactid;
    }

    public String getEntrytype() {
        return entrytype;
    }

    public static class Builder {
        private final XMActivityBean bean = new XMActivityBean();

        public Builder setType(String type) {
            bean.type = type;
            return this;
        }

        public Builder setActentryid(String actentryid) {
            bean.actentryid = actentryid;
            return this;
        }

        public Builder setSubactid(String subactid) {
            bean.subactid = subactid;
            return this;
        }

        public Builder setEntrytype(String entrytype) {
            bean.entrytype = entrytype;
            return this;
        }

        /**
         * Returns the one instance the Builder filled, so setters called after build still change
         * that bean, and a reused Builder yields the same object each time.
         */
        public XMActivityBean build() {
            return bean;
        }
    }
}
