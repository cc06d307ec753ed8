/*
 * Holds the activity and bulletin image directory paths, bound from properties under the image
 * prefix and read when image files are resolved.
 */
package com.evsanix.activity.component;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Getter
@Setter
@Configuration
@ConfigurationProperties(prefix = "image")
public class ImageConfig {

  private String activityUrl;
  private String bulletinUrl;

}
