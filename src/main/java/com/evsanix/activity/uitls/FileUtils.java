package com.evsanix.activity.uitls;

import cn.hutool.core.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 获取 MultipartFile 的文件扩展名
     * @param file MultipartFile
     * @return 文件扩展名（含点，如：.jpg、.png），如果无扩展名返回空字符串
     */
    public static String getFileExtension(MultipartFile file) {
        return Optional.ofNullable(file.getOriginalFilename())
                .filter(name -> name.contains("."))
                .map(name -> name.substring(name.lastIndexOf(".")))
                .orElse("");
    }

    /**
     * 获取 MultipartFile 的文件扩展名（不含点）
     * @param file MultipartFile
     * @return 文件扩展名（不含点，如：jpg、png），如果无扩展名返回空字符串
     */
    public static String getFileExtensionWithoutDot(MultipartFile file) {
        return getFileExtension(file).replace(".", "").toLowerCase();
    }

    /**
     * 将 MultipartFile 复制到指定目标文件路径
     * @param file MultipartFile
     * @param destPath 目标文件完整路径（包含文件名）
     * @param override 是否覆盖目标文件
     * @throws IOException 文件操作异常
     */
    public static void copyMultipartFile(MultipartFile file, String destPath, boolean override) throws IOException {
        if (destPath == null || destPath.trim().isEmpty()) {
            throw new IllegalArgumentException("Destination path cannot be empty");
        }

        File destFile = new File(destPath);
        // 创建目标文件的父目录（如果不存在）
        FileUtil.mkParentDirs(destFile);

        // 如果允许覆盖或目标文件不存在，则执行复制
        if (override || !destFile.exists()) {
            file.transferTo(destFile);
        }
    }
}
