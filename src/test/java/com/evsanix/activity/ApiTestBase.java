/*
 * Shared base for the API tests. It boots the Spring context with MockMvc against a MariaDB test
 * schema and upload folders under target, and replaces WeChat's login endpoint with a local
 * MockWebServer. The fake server starts in a static block, before Spring resolves the dynamic
 * property that points wechat.login-url at it. Subclasses get helpers for unique names, JSON path
 * reads, staff login and creating activities through the service.
 */
package com.evsanix.activity;

import static com.evsanix.activity.model.table.ActivityTableDef.ACTIVITY;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.vo.ActivityVo;
import com.evsanix.activity.service.ActivityService;
import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 接口测试的公共部分：测试库 activity_test（由 scripts/mariadb.sh 创建），本机假的微信登录接口。
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/activity_test",
        "image.activity-url=${user.dir}/target/test-upload/activity",
        "image.bulletin-url=${user.dir}/target/test-upload/bulletin"})
@AutoConfigureMockMvc
public abstract class ApiTestBase {

    /** 假的 jscode2session：code 为 "invalid" 时返回微信错误，否则 openid 为 "o_" + code。 */
    protected static final MockWebServer WECHAT = new MockWebServer();

    static {
        // The dispatcher ignores path and method and answers only from the js_code parameter. If
        // that parameter is missing, code is null and the reply's openid becomes o_null.
        WECHAT.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String code = url.queryParameter("js_code");
                if ("invalid".equals(code)) {
                    return new MockResponse().setBody("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
                }
                return new MockResponse().setBody("{\"openid\":\"o_" + code + "\",\"session_key\":\"k\"}");
            }
        });
        try {
            // Port 0 picks a free port. Starting in class initialisation ensures the URL exists
            // before the property supplier runs.
            WECHAT.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Resolved when the context starts, so WechatConfig receives the fake server's URL instead of
    // its default.
    @DynamicPropertySource
    static void wechat(DynamicPropertyRegistry registry) {
        registry.add("wechat.login-url", () -> WECHAT.url("/sns/jscode2session").toString());
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected ActivityService activityService;

    // Appends the first eight characters of a random UUID, so names and openIds do not collide
    // across tests sharing the database.
    protected static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    // Runs JsonPath over the response body. The result type is whatever the caller assigns it to,
    // so a mismatched type fails with a ClassCastException at the call site.
    protected static <T> T read(ResultActions result, String path) throws Exception {
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), path);
    }

    /** 以首个员工账号登录，返回 satoken。 */
    protected String staffToken() throws Exception {
        // Logs in with a fixed staff account that the test database must contain and returns the
        // token from data; each call is a new login.
        return read(mvc.perform(post("/staff/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"username\":\"admin\",\"password\":\"admin123\"}")), "$.data");
    }

    /** 通过服务层新建活动，报名时间为 [registrationStart, registrationEnd]。 */
    protected Activity newActivity(String name, LocalDateTime registrationStart, LocalDateTime registrationEnd,
                                   int limitPeople, int maxNum, int limitRegister, List<Long> userIds) throws Exception {
        // Event start and end fall one and two days after registration closes, so tests vary only
        // the registration window. The activity is read back by name, which must be unique.
        activityService.saveActivity(ActivityVo.builder()
                .activityName(name)
                .activityType(1)
                .registrationStartTime(registrationStart)
                .registrationEndTime(registrationEnd)
                .startTime(registrationEnd.plusDays(1))
                .endTime(registrationEnd.plusDays(2))
                .limitPeople(limitPeople)
                .maxNum(maxNum)
                .limitRegister(limitRegister)
                .userIds(userIds)
                .build());
        return activityService.getOne(ACTIVITY.ACTIVITY_NAME.eq(name));
    }
}
