/*
 * Models one message or notice: its ids and version, display text and links, and its read and sign
 * times. Four enum fields classify it: bulletinFirst and bulletinSeconds give the outer and inner
 * category, operateType gives the required action, and importance gives its weight. status tracks
 * whether that action is pending, done, overdue or cancelled. siteInventoryInfo carries
 * SiteConfirmInfo data for counts.
 */
package com.ixvoro.android.transportboss.model.message;

import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteConfirmInfo;

import java.util.Date;

public class BFRMessage {

    public Long id;//公告ID
    public Long noticeId;//消息id
    public boolean hasTop;//是否已置顶  true表示已置顶
    public boolean mustRead;//必读  true表示必读,顶栏必读标识
    public Integer lockVersion;
    public String source;//来源
    public String h5url;//h5页面地址
    public BFRMessage.MsgStatus status;
    public BFRMessage.MessageType1 bulletinFirst;//最外层分类
    public BFRMessage.MessageType2 bulletinSeconds;//次外层分类
    public BFRMessage.OperateType operateType;//操作类型
    public BFRMessage.Importance importance;
    public Date createdTime; // 消息创建时间
    public Date operateEndTime;//操作结束时间
    public Date publishDate;//发布时间
    public String title;
    public String articleBody;
    public String creatorName;
    public String author;
    public String signUrl;
    public String attachmentUrl;//pdf下载地址，如空则不展示
    public String publishOrgName;
    public Date readingEndTime;//阅读截止时间

    /**
     * Boxed Boolean, unlike hasTop and mustRead, so null stays distinct from false.
     */
    public Boolean isRead;//是否已读
    public Date signTime;//签收时间

    public SiteConfirmInfo siteInventoryInfo; //盘点信息

    public enum MsgStatus {
        UNDO("待完成"),
        DONE("已完成"),
        OVERDUE("已逾期"),
        CANCEL("已取消");
        public String desc;

        MsgStatus(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Has no display text, so only the constant names identify each category.
     */
    public enum MessageType1 {
        V5_BULLETIN_BOARD,
        //公告栏
        E_MAIL,
        //邮件
        V5_CHECK,
        //v5审核的项目
        MAKE_INVENTORY; //盘点

    }

    public enum MessageType2 {
        BI,
        POLICY,
        V5_FILE_PUBLISH_OR_MODIFY,
        //V5表单模板 ，发布/修改
        V5_ILLEGAL_BULLETIN,
        //v5 违规公告
        V5_IMPORTANT_NOTICE,
        //v5_重要通知
        V5_FINE_DETAIL,
        //v5 罚款单明细
        SITE_MAKE_INVENTORY,
        //网点盘点
        CONTRACT//合同
    }

    /**
     * This MAKE_INVENTORY is a separate constant from MessageType1.MAKE_INVENTORY, even though the
     * names match.
     */
    public enum OperateType {
        READ,
        //需要阅读
        SIGN,
        //需要签收
        CONFIRM,
        //需要确认
        MAKE_INVENTORY

            ;
        //需要盘点
    }

    public enum Importance {

        IMPORTANT("重要"),
        NORMAL("普通");
        public String desc;

        Importance(String desc) {
            this.desc = desc;
        }
    }
}
