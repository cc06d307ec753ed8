package com.evsanix.activity.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;

import com.evsanix.activity.component.ImageConfig;
import com.evsanix.activity.mapper.BulletinMapper;
import com.evsanix.activity.model.Bulletin;
import com.evsanix.activity.model.vo.BulletinVo;
import com.evsanix.activity.service.BulletinService;
import com.evsanix.activity.uitls.FileUtils;
import com.mybatisflex.spring.service.impl.ServiceImpl;

import jakarta.annotation.Resource;

import java.io.IOException;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 公告信息服务类
 */
@Service
public class BulletinServiceImpl extends ServiceImpl<BulletinMapper, Bulletin> implements BulletinService {

    @Resource
    private BulletinMapper bulletinMapper;

    @Resource
    private ImageConfig imageConfig;

    /**
     * 新增公告信息
     *
     * @param bulletin 公告信息
     * @throws IOException
     */
    @Override
    public void saveBulletin(BulletinVo bulletin) throws IOException {
        // Bulletin covers go into the bulletin directory, where the preview reads them. Nothing
        // here runs in a transaction, so the copied file stays if the insert fails.
        MultipartFile bulletinCover = bulletin.getBulletinCover();

        String coverName = null;
        if (bulletinCover != null && !bulletinCover.isEmpty()) {
            String uuid = UUID.randomUUID().toString();
            String fileExtension = FileUtils.getFileExtension(bulletinCover);
            String destPath = imageConfig.getBulletinUrl() + "/" + uuid + fileExtension;
            FileUtils.copyMultipartFile(bulletinCover, destPath, true);
            coverName = uuid + fileExtension;
        }

        Bulletin entity = Bulletin.builder()
                .bulletinCover(coverName)
                .bulletinTitle(bulletin.getBulletinTitle())
                .bulletinDescription(bulletin.getBulletinDescription())
                .build();
        bulletinMapper.insert(entity);
    }

    /**
     * 更新公告信息
     *
     * @param bulletin 公告信息
     * @throws IOException
     */
    @Override
    public void updateBulletin(BulletinVo bulletin) throws IOException {
        Bulletin entity = bulletinMapper.selectOneById(bulletin.getBulletinId());
        if (entity != null) {
            entity.setBulletinTitle(bulletin.getBulletinTitle());

            // With no new upload, or an empty one, the stored cover name is kept. With one, the new
            // file is copied before the old file is deleted.
            MultipartFile bulletinCover = bulletin.getBulletinCover();
            String coverName = entity.getBulletinCover();
            if (bulletinCover != null && !bulletinCover.isEmpty()) {
                String uuid = UUID.randomUUID().toString();
                String fileExtension = FileUtils.getFileExtension(bulletinCover);
                String destPath = imageConfig.getBulletinUrl() + "/" + uuid + fileExtension;
                FileUtils.copyMultipartFile(bulletinCover, destPath, true);
                FileUtil.del(imageConfig.getBulletinUrl() + "/" + coverName);
                coverName = uuid + fileExtension;
            }

            // The title and description are overwritten from the VO even when they are null.
            entity.setBulletinCover(coverName);
            entity.setBulletinDescription(bulletin.getBulletinDescription());

            bulletinMapper.update(entity);
        } else {
            throw new RuntimeException("该公告不存在");
        }
    }
}
