/*
 * Exercises the staff bulletin endpoints end to end. A bulletin is saved with a cover upload,
 * found by title, listed and read in detail. It is then updated without a new cover, its stored
 * cover is previewed without a token, and it is removed. The save reply is not read for an id; the
 * page endpoint is searched for the unique title instead.
 */
package com.evsanix.activity;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;

class BulletinApiTest extends ApiTestBase {

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 5, 6};

    /**
     * Saves a bulletin, then takes the first id from a page filtered by its title. The id is typed
     * as Number so it reads without caring which integer type JsonPath produced.
     */
    private Number saveBulletin(String token, String title) throws Exception {
        mvc.perform(multipart("/bulletin/save")
                        .file(new MockMultipartFile("bulletinCover", "c.png", "image/png", PNG))
                        .param("bulletinTitle", title)
                        .param("bulletinDescription", "<p>内容</p>")
                        .header("satoken", token))
                .andExpect(jsonPath("$.code").value(200));
        List<Number> ids = read(mvc.perform(get("/bulletin/page").param("bulletinTitle", title).header("satoken", token)),
                "$.data.records[*].bulletinId");
        return ids.get(0);
    }

    @Test
    void bulletinsAreManaged() throws Exception {
        String token = staffToken();
        String title = unique("公告-");
        Number id = saveBulletin(token, title);
        mvc.perform(get("/bulletin/list").header("satoken", token))
                .andExpect(jsonPath("$.data[*].bulletinTitle", hasItem(title)));
        // The cover name from the detail reply is kept to prove later that the update leaves it
        // unchanged.
        String cover = read(mvc.perform(get("/bulletin/getInfo/" + id).header("satoken", token))
                .andExpect(jsonPath("$.data.bulletinDescription").value("<p>内容</p>")), "$.data.bulletinCover");

        // An empty, nameless file part means no new cover. The update must keep the old cover name
        // and its bytes, which the preview below checks.
        mvc.perform(multipart(HttpMethod.PUT, "/bulletin/update")
                        .file(new MockMultipartFile("bulletinCover", "", "application/octet-stream", new byte[0]))
                        .param("bulletinId", String.valueOf(id))
                        .param("bulletinTitle", title + "-改")
                        .param("bulletinDescription", "新内容")
                        .header("satoken", token))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/bulletin/getInfo/" + id).header("satoken", token))
                .andExpect(jsonPath("$.data.bulletinTitle").value(title + "-改"))
                .andExpect(jsonPath("$.data.bulletinCover").value(cover));
        mvc.perform(get("/api/images/bulletin/" + cover)).andExpect(content().bytes(PNG));

        // After removal, the detail reply's data must be empty rather than an error.
        mvc.perform(delete("/bulletin/remove/" + id).header("satoken", token)).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/bulletin/getInfo/" + id).header("satoken", token)).andExpect(jsonPath("$.data").isEmpty());
    }

    /**
     * Checks on its own that a freshly saved cover can be previewed. The preview has no satoken
     * header and must return the exact uploaded bytes.
     */
    @Test
    void savedBulletinCoverCanBePreviewed() throws Exception {
        String token = staffToken();
        Number id = saveBulletin(token, unique("公告-"));
        String cover = read(mvc.perform(get("/bulletin/getInfo/" + id).header("satoken", token)), "$.data.bulletinCover");
        mvc.perform(get("/api/images/bulletin/" + cover))
                .andExpect(status().isOk())
                .andExpect(content().bytes(PNG));
    }
}
