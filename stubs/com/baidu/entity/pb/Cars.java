// Stand-in for the route server's protobuf message com.baidu.entity.pb.Cars (car route result), which is
// not available here: only the end-point button info of the yellow tips list that the yellow tips read.
package com.baidu.entity.pb;

public final class Cars {

    public static final class Content {

        public static final class YellowTipsList {

            /** One end-point button of an end-point yellow tip: its title is HTML. */
            public static final class end_button_info {
                private String btnTitle = "";

                public String getBtnTitle() {
                    return btnTitle;
                }

                public end_button_info setBtnTitle(String value) {
                    btnTitle = value == null ? "" : value;
                    return this;
                }
            }
        }
    }
}
