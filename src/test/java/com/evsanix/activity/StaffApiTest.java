/*
 * Covers staff authentication and account management over HTTP. Login succeeds only with the
 * matching password, and calls without a token are refused with code 501. A new account is created
 * once, listed, paged, updated, used to log in and deleted. The tests also check that the detail
 * reply shows neither plain-text password that was sent.
 */
package com.evsanix.activity;

import static org.hamcrest.Matchers.anyOf;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class StaffApiTest extends ApiTestBase {

    @Test
    void loginGivesTokenOnlyForTheRightPassword() throws Exception {
        // A wrong password and a missing password both get the same 认证失败 message, so the reply
        // does not reveal which one failed.
        mvc.perform(post("/staff/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"username\":\"admin\",\"password\":\"wrong\"}"))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("认证失败"));
        mvc.perform(post("/staff/login").contentType(MediaType.APPLICATION_JSON).content("{\"username\":\"admin\"}"))
                .andExpect(jsonPath("$.msg").value("认证失败"));
        String token = staffToken();
        mvc.perform(get("/staff/list").header("satoken", token)).andExpect(jsonPath("$.code").value(200));
    }

    @Test
    void staffCallWithoutTokenIsRefused() throws Exception {
        // With no satoken header, the JSON body must carry code 501 and the re-login message.
        mvc.perform(get("/staff/list"))
                .andExpect(jsonPath("$.code").value(501))
                .andExpect(jsonPath("$.msg").value("认证失败：请重新登录"));
    }

    @Test
    void staffAccountsAreManaged() throws Exception {
        String token = staffToken();
        String name = unique("staff-");
        String account = "{\"username\":\"" + name + "\",\"password\":\"p1\"}";
        mvc.perform(post("/staff/save").header("satoken", token).contentType(MediaType.APPLICATION_JSON).content(account))
                .andExpect(jsonPath("$.code").value(200));
        // Posting the same username again must fail with the account-exists message.
        mvc.perform(post("/staff/save").header("satoken", token).contentType(MediaType.APPLICATION_JSON).content(account))
                .andExpect(jsonPath("$.msg").value("账号已存在"));

        // A JsonPath filter on username picks the new account's id out of the full list.
        List<Number> ids = read(mvc.perform(get("/staff/list").header("satoken", token)),
                "$.data[?(@.username == '" + name + "')].staffId");
        Number id = ids.get(0);
        // A large page size lets the first page include the new account alongside any existing
        // ones.
        mvc.perform(get("/staff/page").param("pageSize", "100").header("satoken", token))
                .andExpect(jsonPath("$.data.records[*].username", hasItem(name)));
        // The update changes only the password. The detail must show neither the old nor the new
        // plain text, and logging in with the new password proves the change took effect.
        mvc.perform(put("/staff/update").header("satoken", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"staffId\":" + id + ",\"username\":\"" + name + "\",\"password\":\"p2\"}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/staff/getInfo/" + id).header("satoken", token))
                .andExpect(jsonPath("$.data.password").value(not(anyOf(is("p1"), is("p2")))));
        mvc.perform(post("/staff/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"username\":\"" + name + "\",\"password\":\"p2\"}"))
                .andExpect(jsonPath("$.code").value(200));
        mvc.perform(delete("/staff/remove/" + id).header("satoken", token)).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/staff/getInfo/" + id).header("satoken", token)).andExpect(jsonPath("$.data").isEmpty());
    }
}
