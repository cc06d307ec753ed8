/*
 * Binds the wechat.* properties to the app id, secret and login URL; the login URL has a default
 * that ApiTestBase overrides with a local server.
 */
package com.evsanix.activity.component;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Getter
@Setter
@Configuration
@ConfigurationProperties(prefix = "wechat")
public class WechatConfig {

  private String appId;
  private String appSecret;
  private String loginUrl = "https://api.weixin.qq.com/sns/jscode2session";

}
