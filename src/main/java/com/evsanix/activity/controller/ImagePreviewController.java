/*
 * Serves image files over HTTP from two configured directories, one for activity images and one
 * for bulletin images, returning each file as a Spring Resource only after checking that the
 * requested name resolves inside its directory.
 */
package com.evsanix.activity.controller;

import com.evsanix.activity.component.ImageConfig;

import java.net.MalformedURLException;
import java.nio.file.Path;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/api/images")
@RestController
public class ImagePreviewController {

  /**
   * Supplies both base directory paths, which each handler reads again on every request.
   */
  @Autowired
  private ImageConfig imageConfig;

  @GetMapping(value = "/activity/{filename}", produces = {MediaType.IMAGE_JPEG_VALUE, MediaType.IMAGE_PNG_VALUE,
      MediaType.IMAGE_GIF_VALUE})
  public Resource previewActivityImage(@PathVariable String filename) throws MalformedURLException {
    // Joins the configured directory with the client-supplied name; for example, with base /img,
    // the name ../x normalizes to /x, which fails the prefix check below.
    Path filePath = Path.of(imageConfig.getActivityUrl(), filename);
    // 禁止访问图片目录之外的文件
    if (!filePath.normalize().startsWith(Path.of(imageConfig.getActivityUrl()).normalize())) {
      throw new MalformedURLException("非法文件名");
    }
    return new UrlResource(filePath.toUri());
  }

  @GetMapping(value = "/bulletin/{filename}", produces = {MediaType.IMAGE_JPEG_VALUE, MediaType.IMAGE_PNG_VALUE,
      MediaType.IMAGE_GIF_VALUE})
  public Resource previewBulletinImage(@PathVariable String filename) throws MalformedURLException {
    // Same join and containment check as the activity handler, against the bulletin directory
    // instead.
    Path filePath = Path.of(imageConfig.getBulletinUrl(), filename);
    // 禁止访问图片目录之外的文件
    if (!filePath.normalize().startsWith(Path.of(imageConfig.getBulletinUrl()).normalize())) {
      throw new MalformedURLException("非法文件名");
    }
    return new UrlResource(filePath.toUri());
  }
}
