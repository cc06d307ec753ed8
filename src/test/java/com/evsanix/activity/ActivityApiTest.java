/*
 * Drives the staff activity endpoints through MockMvc against the test database. It checks that
 * create, page, list, detail, update and remove agree with what ActivityService reads back, and
 * that cover files are stored in the configured folder and swapped on update. It also checks that
 * previews need no token and refuse paths outside their folder, and covers the user export, the
 * status scheduler, error wrapping and the default page size. Names come from unique, so tests
 * share one database without clashing.
 */
package com.evsanix.activity;

import static com.evsanix.activity.model.table.ActivityTableDef.ACTIVITY;
import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.excel.EasyExcel;
import com.evsanix.activity.component.ActivityStatusScheduler;
import com.evsanix.activity.component.ImageConfig;
import com.evsanix.activity.enums.ActivityStatus;
import com.evsanix.activity.model.Activity;
import com.evsanix.activity.model.User;
import com.evsanix.activity.service.UserService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

class ActivityApiTest extends ApiTestBase {

    /**
     * The two byte arrays differ, so the tests can tell the first cover from its replacement by
     * content alone.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 4};

    @Autowired
    private UserService userService;

    @Autowired
    private ImageConfig imageConfig;

    @Autowired
    private ActivityStatusScheduler scheduler;

    /**
     * Saves a user through the service with a unique openId and the given name; the returned
     * object carries the id generated on save.
     */
    private User newUser(String name) {
        User user = User.builder().wxOpenId(unique("o_")).name(name).build();
        userService.save(user);
        return user;
    }

    /**
     * Builds a multipart activity form signed with a fresh staff login. PUT goes to the update
     * path and any other method to create, so callers add activityId themselves for updates. The
     * given user id becomes the only entry in userIds.
     */
    private MockMultipartHttpServletRequestBuilder activityForm(HttpMethod method, String name, byte[] cover,
                                                                String coverName, Long userId) throws Exception {
        MockMultipartHttpServletRequestBuilder form = multipart(method, method == HttpMethod.PUT ? "/activity/update" : "/activity");
        form.file(new MockMultipartFile("activityCover", coverName, "image/png", cover));
        // Times are sent as text, so the controller's date parsing is exercised on each form.
        form.header("satoken", staffToken())
                .param("activityName", name)
                .param("registrationStartTime", "2026-01-01 09:00:00")
                .param("registrationEndTime", "2099-01-01 09:00:00")
                .param("startTime", "2099-02-01 09:00:00")
                .param("endTime", "2099-02-02 09:00:00")
                .param("maxNum", "10").param("limitPeople", "1").param("limitRegister", "0")
                .param("activityType", "1")
                .param("userIds", String.valueOf(userId));
        return form;
    }

    @Test
    void activitiesAreManagedWithCoverAndLinkedUsers() throws Exception {
        String token = staffToken();
        String name = unique("activity-");
        User first = newUser(unique("u-"));
        User second = newUser(unique("u-"));
        mvc.perform(activityForm(HttpMethod.POST, name, PNG, "a.png", first.getUserId()))
                .andExpect(jsonPath("$.code").value(200));

        // The name is unique, so the lookup finds only the row just created. The assertion
        // confirms that the text start time was parsed into the matching LocalDateTime.
        Activity saved = activityService.getOne(ACTIVITY.ACTIVITY_NAME.eq(name));
        assertThat(saved.getRegistrationStartTime()).isEqualTo(LocalDateTime.of(2026, 1, 1, 9, 0));
        // The stored cover is a bare file name, resolved here against the activity image folder;
        // its bytes must equal the upload.
        Path oldCover = Path.of(imageConfig.getActivityUrl(), saved.getActivityCover());
        assertThat(oldCover).hasBinaryContent(PNG);

        mvc.perform(get("/activity/page").param("activityName", name).header("satoken", token))
                .andExpect(jsonPath("$.data.totalRow").value(1));
        mvc.perform(get("/activity/list").header("satoken", token))
                .andExpect(jsonPath("$.data[*].activityName", hasItem(name)));
        // The detail reply holds the activity plus its linked users under userIds, so the first
        // entry's name must match the linked user.
        mvc.perform(get("/activity/getInfo/" + saved.getActivityId()).header("satoken", token))
                .andExpect(jsonPath("$.data.activity.activityName").value(name))
                .andExpect(jsonPath("$.data.userIds[0].name").value(first.getName()));

        // The update sends another cover and another user. It must delete the old cover file,
        // store the new bytes and replace the linked users rather than add to them, hence the
        // length check of 1.
        MockMultipartHttpServletRequestBuilder update = activityForm(HttpMethod.PUT, name, GIF, "b.gif", second.getUserId());
        mvc.perform(update.param("activityId", String.valueOf(saved.getActivityId())))
                .andExpect(jsonPath("$.code").value(200));
        Activity updated = activityService.getById(saved.getActivityId());
        assertThat(oldCover).doesNotExist();
        assertThat(Path.of(imageConfig.getActivityUrl(), updated.getActivityCover())).hasBinaryContent(GIF);
        mvc.perform(get("/activity/getInfo/" + saved.getActivityId()).header("satoken", token))
                .andExpect(jsonPath("$.data.userIds.length()").value(1))
                .andExpect(jsonPath("$.data.userIds[0].name").value(second.getName()));

        mvc.perform(delete("/activity/remove/" + saved.getActivityId()).header("satoken", token))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(activityService.getById(saved.getActivityId())).isNull();
    }

    @Test
    void coverPreviewNeedsNoTokenAndStaysInItsFolder() throws Exception {
        String name = unique("activity-");
        mvc.perform(activityForm(HttpMethod.POST, name, PNG, "a.png", newUser(name).getUserId()));
        String cover = activityService.getOne(ACTIVITY.ACTIVITY_NAME.eq(name)).getActivityCover();
        // The preview is requested without a satoken header and must return the stored bytes
        // unchanged.
        mvc.perform(get("/api/images/activity/" + cover))
                .andExpect(status().isOk())
                .andExpect(content().bytes(PNG));

        // A file is placed beside the activity folder and then requested through a
        // parent-directory segment. The reply must be the refusal text containing 非法, not that
        // file's bytes.
        Path outside = Path.of(imageConfig.getActivityUrl()).resolveSibling("outside.png");
        Files.write(outside, GIF);
        byte[] body = mvc.perform(get("/api/images/activity/{file}", "../outside.png"))
                .andReturn().getResponse().getContentAsByteArray();
        assertThat(new String(body, StandardCharsets.UTF_8)).contains("非法");
    }

    @Test
    void usersAreListedByNameAndExported() throws Exception {
        String token = staffToken();
        User user = newUser(unique("user-"));
        // Filtering by the unique name must yield exactly one row, whose openId matches the saved
        // user.
        mvc.perform(get("/activity/user/list").param("name", user.getName()).header("satoken", token))
                .andExpect(jsonPath("$.data.totalRow").value(1))
                .andExpect(jsonPath("$.data.records[0].wxOpenId").value(user.getWxOpenId()));

        // The export body is a spreadsheet. Reading its first sheet synchronously gives the data
        // rows, and their count must equal the service's user count.
        byte[] xlsx = mvc.perform(post("/activity/user/export").header("satoken", token))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        List<Object> rows = EasyExcel.read(new ByteArrayInputStream(xlsx)).sheet().doReadSync();
        assertThat(rows).hasSize((int) userService.count());
    }

    @Test
    void schedulerOpensRegistrationOnceItsStartHasPassed() throws Exception {
        // Three activities are set up: one whose registration opened a minute ago, one opening
        // tomorrow, and one with no times at all that the scheduler run must get through.
        LocalDateTime now = LocalDateTime.now();
        Activity open = newActivity(unique("open-"), now.minusMinutes(1), now.plusDays(1), 0, 0, 0, null);
        Activity later = newActivity(unique("later-"), now.plusDays(1), now.plusDays(2), 0, 0, 0, null);
        activityService.save(Activity.builder().activityName(unique("no-times-")).status(1).build());

        // Calls the scheduled check directly instead of waiting for its trigger.
        scheduler.checkActivityStatus();

        // Only the activity whose start has passed moves to REGISTERING; the later one must still
        // be UN_START_REGISTERING.
        assertThat(activityService.getById(open.getActivityId()).getStatus()).isEqualTo(ActivityStatus.REGISTERING);
        assertThat(activityService.getById(later.getActivityId()).getStatus())
                .isEqualTo(ActivityStatus.UN_START_REGISTERING);
    }

    @Test
    void errorsComeBackAsJsonResultFailures() throws Exception {
        // Relies on no activity having id 1. The failed lookup still returns HTTP 200, with code
        // 500 and a non-empty message in the body.
        mvc.perform(get("/activity/getInfo/1").header("satoken", staffToken()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").isNotEmpty());
    }

    /**
     * Eleven rows share one name. Asking for page 2 without pageSize must fall back to a size of
     * 10, which leaves 11 - 10 = 1 record on that page.
     */
    @Test
    void pageNumberIsKeptWithoutPageSize() throws Exception {
        String name = unique("paged-");
        List<Activity> activities = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            activities.add(Activity.builder().activityName(name).status(ActivityStatus.FINISHED).build());
        }
        activityService.saveBatch(activities);
        mvc.perform(get("/activity/page").param("activityName", name).param("pageNum", "2")
                        .header("satoken", staffToken()))
                .andExpect(jsonPath("$.data.pageNumber").value(2))
                .andExpect(jsonPath("$.data.pageSize").value(10))
                .andExpect(jsonPath("$.data.records.length()").value(1));
    }
}
