/*
 * Tests the mini-program side of the API. It covers WeChat login through the fake server, profile
 * filling with validation, browsing activities, and registering and cancelling. It also covers the
 * registration rules and their limit under concurrency, collecting activities and finding
 * bulletins. Users come from logging in with a unique code, activities come from newActivity with
 * windows relative to NOW, and no call sends a satoken header.
 */
package com.evsanix.activity;

import static com.evsanix.activity.model.table.UserTableDef.USER;
import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.Bulletin;
import com.evsanix.activity.model.User;
import com.evsanix.activity.service.BulletinService;
import com.evsanix.activity.service.UserService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class UserApiTest extends ApiTestBase {

    /**
     * Captured once when the class loads, so every window here is relative to one instant; one-day
     * margins keep the windows valid while the tests run.
     */
    private static final LocalDateTime NOW = LocalDateTime.now();

    @Autowired
    private UserService userService;

    @Autowired
    private BulletinService bulletinService;

    /**
     * Logs in with a random code and returns the openId from data, which the fake server makes o_
     * plus that code.
     */
    private String login() throws Exception {
        return read(mvc.perform(get("/user/login").param("js_code", unique("code-"))), "$.data");
    }

    private ResultActions postJson(String path, String json) throws Exception {
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Builds the two-field body used by the registration, cancel and collect endpoints. The openId
     * is spliced into the JSON as is, so it must contain no quote characters.
     */
    private ResultActions postPair(String path, String openId, Activity activity) throws Exception {
        return postJson(path, "{\"wxOpenId\":\"" + openId + "\",\"activityId\":" + activity.getActivityId() + "}");
    }

    /**
     * Registration opened a day ago and closes in a day. limitPeople, maxNum and limitRegister are
     * all 0, and there are no linked users.
     */
    private Activity openActivity() throws Exception {
        return newActivity(unique("open-"), NOW.minusDays(1), NOW.plusDays(1), 0, 0, 0, null);
    }

    @Test
    void loginReturnsOpenIdAndCreatesTheUserOnce() throws Exception {
        // Logging in twice with one code returns the same openId each time but must leave a single
        // user row. An invalid code surfaces the WeChat error text after the fixed prefix.
        String code = unique("code-");
        mvc.perform(get("/user/login").param("js_code", code)).andExpect(jsonPath("$.data").value("o_" + code));
        mvc.perform(get("/user/login").param("js_code", code)).andExpect(jsonPath("$.data").value("o_" + code));
        assertThat(userService.count(USER.WX_OPEN_ID.eq("o_" + code))).isEqualTo(1);

        mvc.perform(get("/user/login").param("js_code", "invalid"))
                .andExpect(jsonPath("$.msg").value("微信登录失败 invalid code"));
    }

    @Test
    void profileIsFilledAndRead() throws Exception {
        String openId = login();
        // The template takes the openId first and the name second. An empty name fails the
        // NotBlank check, and an unknown openId fails the login check. Only the third call stores
        // the profile, and it sets isFilled to 2.
        String profile = "{\"wxOpenId\":\"%s\",\"name\":\"%s\",\"phone\":\"13800000000\",\"gender\":1,"
                + "\"address\":\"幸福路1号\",\"age\":66,\"chronicDiseasesHistory\":1,\"chronicDisease\":\"高血压\"}";
        postJson("/user/fill", profile.formatted(openId, "")).andExpect(jsonPath("$.msg").value("姓名不能为空"));
        postJson("/user/fill", profile.formatted("unknown", "张三")).andExpect(jsonPath("$.msg").value("用户登陆信息错误"));
        postJson("/user/fill", profile.formatted(openId, "张三")).andExpect(jsonPath("$.code").value(200));

        mvc.perform(get("/user/info").param("openId", openId))
                .andExpect(jsonPath("$.data.name").value("张三"))
                .andExpect(jsonPath("$.data.chronicDisease").value("高血压"))
                .andExpect(jsonPath("$.data.isFilled").value(2));
    }

    @Test
    void activitiesAreBrowsedWithTheirRegistrationState() throws Exception {
        // Paging by name and type finds the open activity under type 1 and nothing under type 2,
        // since newActivity always uses type 1.
        Activity open = openActivity();
        Activity closed = newActivity(unique("closed-"), NOW.minusDays(2), NOW.minusDays(1), 0, 0, 0, null);
        mvc.perform(get("/user/activity/page").param("activityName", open.getActivityName()).param("activityType", "1"))
                .andExpect(jsonPath("$.data.records[0].activityId").value(open.getActivityId()));
        mvc.perform(get("/user/activity/page").param("activityName", open.getActivityName()).param("activityType", "2"))
                .andExpect(jsonPath("$.data.totalRow").value(0));

        // possibleRegister is true only inside the registration window; the closed activity's
        // window ended a day ago. Without activityId the reply has code 500 and its own message.
        mvc.perform(get("/user/activity/info").param("activityId", String.valueOf(open.getActivityId())))
                .andExpect(jsonPath("$.data.possibleRegister").value(true));
        mvc.perform(get("/user/activity/info").param("activityId", String.valueOf(closed.getActivityId())))
                .andExpect(jsonPath("$.data.possibleRegister").value(false));
        mvc.perform(get("/user/activity/info")).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("活动ID不能为空"));
    }

    @Test
    void userRegistersSeesAndCancels() throws Exception {
        String openId = login();
        Activity activity = openActivity();
        // A second registration is refused as a duplicate, and the registered page counts one
        // entry. After cancelling, a second cancel reports that the user is not registered, and
        // the count drops to 0.
        postPair("/user/activity/registration", openId, activity).andExpect(jsonPath("$.code").value(200));
        postPair("/user/activity/registration", openId, activity).andExpect(jsonPath("$.msg").value("请勿重复报名"));
        mvc.perform(get("/user/activity/registered").param("wxOpenId", openId))
                .andExpect(jsonPath("$.data.totalRow").value(1))
                .andExpect(jsonPath("$.data.records[0].activityId").value(activity.getActivityId()));

        postPair("/user/activity/cancel", openId, activity).andExpect(jsonPath("$.code").value(200));
        postPair("/user/activity/cancel", openId, activity).andExpect(jsonPath("$.msg").value("用户当前未报名"));
        mvc.perform(get("/user/activity/registered").param("wxOpenId", openId))
                .andExpect(jsonPath("$.data.totalRow").value(0));
    }

    @Test
    void registrationRulesAreChecked() throws Exception {
        // Each rule is triggered in turn: not yet started, already ended, and no times at all,
        // which counts as not started. An activity saved directly with status 2 and no limits
        // accepts the registration.
        String openId = login();
        Activity notYet = newActivity(unique("r-"), NOW.plusDays(1), NOW.plusDays(2), 0, 0, 0, null);
        postPair("/user/activity/registration", openId, notYet).andExpect(jsonPath("$.msg").value("该活动尚未开始报名"));
        Activity closed = newActivity(unique("r-"), NOW.minusDays(2), NOW.minusDays(1), 0, 0, 0, null);
        postPair("/user/activity/registration", openId, closed).andExpect(jsonPath("$.msg").value("该活动已结束报名"));
        Activity noTimes = Activity.builder().activityName(unique("r-")).status(1).build();
        activityService.save(noTimes);
        postPair("/user/activity/registration", openId, noTimes).andExpect(jsonPath("$.msg").value("该活动尚未开始报名"));
        Activity noLimits = Activity.builder().activityName(unique("r-")).status(2)
                .registrationStartTime(NOW.minusDays(1)).registrationEndTime(NOW.plusDays(1)).build();
        activityService.save(noLimits);
        postPair("/user/activity/registration", openId, noLimits).andExpect(jsonPath("$.code").value(200));

        // limitPeople 1 and maxNum 1: another fresh user takes the only place, so this openId is
        // refused as full.
        Activity full = newActivity(unique("r-"), NOW.minusDays(1), NOW.plusDays(1), 1, 1, 0, null);
        postPair("/user/activity/registration", login(), full).andExpect(jsonPath("$.code").value(200));
        postPair("/user/activity/registration", openId, full).andExpect(jsonPath("$.msg").value("该活动报名人数已达上限"));

        // limitRegister 1 with one linked user id lets only that user register; the unlinked
        // openId gets the restricted-group message.
        User allowed = userService.getOne(USER.WX_OPEN_ID.eq(login()));
        Activity restricted = newActivity(unique("r-"), NOW.minusDays(1), NOW.plusDays(1), 0, 0, 1,
                List.of(allowed.getUserId()));
        postPair("/user/activity/registration", openId, restricted)
                .andExpect(jsonPath("$.msg").value("该活动限制报名人群，无法报名"));
        postPair("/user/activity/registration", allowed.getWxOpenId(), restricted)
                .andExpect(jsonPath("$.code").value(200));
    }

    @Test
    void simultaneousRegistrationsStayWithinTheLimit() throws Exception {
        // Eight fresh users log in first, then all register at once from eight threads. With one
        // place available, exactly one reply may carry code 200, whatever the interleaving.
        Activity full = newActivity(unique("r-"), NOW.minusDays(1), NOW.plusDays(1), 1, 1, 0, null);
        List<Callable<Integer>> registrations = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            String openId = login();
            registrations.add(() -> read(postPair("/user/activity/registration", openId, full), "$.code"));
        }
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Integer> codes = new ArrayList<>();
        // invokeAll returns only after every task is done, so get never blocks here; it either
        // returns a code or rethrows the task's failure.
        for (Future<Integer> code : pool.invokeAll(registrations)) {
            codes.add(code.get());
        }
        pool.shutdown();
        assertThat(codes).containsOnlyOnce(200);
    }

    @Test
    void activitiesAreCollected() throws Exception {
        String openId = login();
        Activity activity = openActivity();
        // collected answers false before collecting, true after, and false again after removal; a
        // second collect is refused as a duplicate.
        postPair("/user/activity/collected", openId, activity).andExpect(jsonPath("$.data").value(false));
        postPair("/user/activity/collect", openId, activity).andExpect(jsonPath("$.code").value(200));
        postPair("/user/activity/collect", openId, activity).andExpect(jsonPath("$.msg").value("请勿重复收藏"));
        postPair("/user/activity/collected", openId, activity).andExpect(jsonPath("$.data").value(true));
        // The collection page returns the activity's details, so its name is checked and not just
        // its id.
        mvc.perform(get("/user/activity/collectPage").param("wxOpenId", openId))
                .andExpect(jsonPath("$.data.totalRow").value(1))
                .andExpect(jsonPath("$.data.records[0].activityName").value(activity.getActivityName()));

        postPair("/user/activity/collectRemove", openId, activity).andExpect(jsonPath("$.code").value(200));
        postPair("/user/activity/collected", openId, activity).andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void bulletinsAreFoundByTitle() throws Exception {
        // The bulletin is saved through the service with only a title, then found through the
        // user-facing page endpoint without a token.
        String title = unique("通知-");
        bulletinService.save(Bulletin.builder().bulletinTitle(title).build());
        mvc.perform(get("/user/bulletin/page").param("bulletinTitle", title))
                .andExpect(jsonPath("$.data.records[*].bulletinTitle", hasItem(title)));
    }
}
