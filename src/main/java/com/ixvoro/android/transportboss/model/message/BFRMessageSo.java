/*
 * A paged query for messages, optionally narrowed by id and by outer and inner category.
 */
package com.ixvoro.android.transportboss.model.message;

public class BFRMessageSo {

    public Integer currentPage;//当前页码
    public Integer pageSize;//一页大小

    public Long id;
    public BFRMessage.MessageType1 bulletinFirst;

    public BFRMessage.MessageType2 bulletinSeconds;//次外层分类
}
