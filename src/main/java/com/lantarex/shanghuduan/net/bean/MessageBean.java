/*
 * Holds a page of messages under data.message_list. Each row has an id, a title, a creation time
 * and a read flag, all strings. Compare is_read as text, because it is never turned into a number
 * or boolean.
 */
package com.lantarex.shanghuduan.net.bean;

import java.util.List;

/**
 * Reply of message/shop-index: one page of messages. is_read "1" = read.
 */
public class MessageBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<MessageListBean> message_list;

        public List<MessageListBean> getMessage_list() { return message_list; }

        public static class MessageListBean {
            private String id, title, created_time, is_read;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getCreated_time() { return created_time; }
            public String getIs_read() { return is_read; }
        }
    }
}
