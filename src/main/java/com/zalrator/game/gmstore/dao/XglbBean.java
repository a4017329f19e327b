/*
 * Holds the purchase-limit reply; Biz.GETPURCHASELIMITACTLIST passes only its data part to
 * XglbListener, and XglbAdapter shows each ActivityListBean as a row. The data part has a name, an
 * intro, a receive flag and the package list. Each package has its activity and goods ids, a text
 * price, and the goods' name, count and description.
 */
package com.zalrator.game.gmstore.dao;

import java.util.List;

/** Reply of /gm/xglb: the purchase-limit package page (限购礼包). */
public class XglbBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 限购礼包活动 */
    public static class DataBean {

        private String name;
        private String intro;
        private int is_receive;
        /**
         * A null list makes XglbAdapter show no rows.
         */
        private List<ActivityListBean> activity_list;

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public List<ActivityListBean> getActivity_list() {
            return activity_list;
        }

        /** 一个限购礼包 */
        public static class ActivityListBean {

            private int activity_id;
            private int root_goods_id;
            /**
             * Price is text, and XglbAdapter shows it unchanged after ￥.
             */
            private String price;
            private String root_goods_name;
            private int root_goods_num;
            private String root_goods_desc;

            public int getActivity_id() {
                return activity_id;
            }

            public int getRoot_goods_id() {
                return root_goods_id;
            }

            public String getPrice() {
                return price;
            }

            public String getRoot_goods_name() {
                return root_goods_name;
            }

            public int getRoot_goods_num() {
                return root_goods_num;
            }

            public String getRoot_goods_desc() {
                return root_goods_desc;
            }
        }
    }
}
