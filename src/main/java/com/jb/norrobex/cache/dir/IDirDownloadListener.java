package com.jb.norrobex.cache.dir;

import java.util.List;

/**
 * 目录下载监听接口
 */
public interface IDirDownloadListener {
    /** 事件类型--获取内容 */
    public static final int EVENT_TYPE_GET_CONTENT = 0x00000016;
    /** 事件类型--刷新目录 */
    public static final int EVENT_TYPE_GET_REFRESH = 0x00000021;
    /** 事件类型--下载失败 */
    public static final int EVENT_TYPE_GET_FAIL = 0x0000002c;
    
    /**
     * @param getDataFlag 事件类型(0:成功；EVENT_TYPE_GET_FAIL:失败)
     * @param bookId 书籍ID
     * @param total 目录的总个数
     * @param firstIndexOfTheFile 该文件的目录的第一个索引
     * @param size 该页目录大小
     * @param pNames 目录名字
     * @param feeTypes 目录收费类型
     * @param dirTime 目录信息更新时间
     */
    public void onDownloadEvent(int getDataFlag, String bookId, int total, int firstIndexOfTheFile, int size, List<String> pNames, List<Integer> feeTypes, String dirTime);
    
}
