package com.evsanix.activity.service;

import com.evsanix.activity.model.Bulletin;
import com.evsanix.activity.model.vo.BulletinVo;
import com.mybatisflex.core.service.IService;

import java.io.IOException;

/**
 * 公告信息服务类
 */
public interface BulletinService extends IService<Bulletin> {

    /**
     * 新增公告信息
     *
     * @param bulletin 公告信息
     * @throws IOException
     */
    void saveBulletin(BulletinVo bulletin) throws IOException;

    /**
     * 更新公告信息
     *
     * @param bulletin 公告信息
     * @throws IOException
     */
    void updateBulletin(BulletinVo bulletin) throws IOException;
}
