/*
 * Exercises the service end to end over HTTP. It covers instance creation and ownership, saving
 * definitions and showing them on admin and view pages, deletion with cascade, the /msc
 * microservice lifecycle with its log file, uploads and the CORS header. Each test creates its own
 * instance or microservice instead of reusing another test's, though all share one database and
 * the files under target.
 */
package org.pribedor.services.msccs;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pribedor.services.msccs.model.Instance;
import org.pribedor.services.msccs.repo.InstanceRepository;
import org.pribedor.services.msccs.repo.MSDefinitionRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Runs the service on a random port against the MariaDB of application.properties.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MSCApplicationTests {

    /**
     * Markers that admin replies are compared against: a successful save equals OK, and a failed
     * one starts with ERROR followed by the message.
     */
    private static final String OK = "OK_UNIQUE_ID_a2317769-1bc0-429a-b97f-5c866c863894";
    private static final String ERROR = "ERROR_UNIQUE_ID_a2317769-1bc0-429a-b97f-5c866c863894";

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private InstanceRepository instanceRepo;
    @Autowired
    private MSDefinitionRepository msDefinitionRepository;
    @Autowired
    private ConfigurableEnvironment env;

    /**
     * Byte arrays go as octet-stream for uploads and everything else as JSON. All requests come
     * from this one client address, so instances created here pass the owner check.
     */
    private <T> T post(String path, Object body, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(body instanceof byte[] ? MediaType.APPLICATION_OCTET_STREAM : MediaType.APPLICATION_JSON);
        return rest.postForObject(path, new HttpEntity<>(body, headers), type);
    }

    /**
     * Wraps the given fields in {"params": {...}} and returns only the content of the reply.
     */
    private String admin(long id, String params) {
        return (String) post("/admin/" + id + "/config", "{\"params\": {" + params + "}}", Map.class).get("content");
    }

    private String save(long id, String definitions) {
        // The definitions array travels as a string inside config, so its quotes are escaped, e.g.
        // {"a":1} becomes {\"a\":1}.
        return admin(id, "\"save\": \"true\", \"config\": \"" + definitions.replace("\"", "\\\"") + "\"");
    }

    private static String definition(String menuName, String outputAdaptAlg) {
        return "{\"menuName\": \"" + menuName + "\", \"microserviceId\": \"ms\", \"operationId\": \"op\", \"microserviceInputJSON\": \"{}\", \"microserviceOutputAdaptAlg\": \"" + outputAdaptAlg + "\"}";
    }

    @Test
    public void adminPageOfNewInstanceNamesTheEndpoint() {
        long id = post("/mgmt/create", "", Long.class);
        // Checks that a fresh instance's admin page names the endpoint URL with no
        // percent-encoding.
        assertThat(admin(id, "")).contains("http://localhost:8080/msc/retrieveAllMicroservices").doesNotContain("%");
    }

    @Test
    public void adminSaveReplacesDefinitionsAndReportsErrors() {
        long id = post("/mgmt/create", "", Long.class);
        // 15 characters plus 300 spaces, 315 in all, checks that a long algorithm comes back
        // unshortened.
        String longAlg = "return output; " + String.join("", Collections.nCopies(300, " "));
        assertThat(save(id, "[" + definition("First", longAlg) + ", " + definition("Second", "") + "]")).isEqualTo(OK);
        assertThat(admin(id, "")).contains("menuName: \"First\"", "menuName: \"Second\"", longAlg);

        // A second save replaces the earlier definitions rather than adding to them.
        assertThat(save(id, "[" + definition("Third", "") + "]")).isEqualTo(OK);
        assertThat(admin(id, "")).contains("menuName: \"Third\"").doesNotContain("First").doesNotContain("Second");

        // Checks that a save without config and a definition with an unknown field both fail with
        // a message naming the cause.
        assertThat(admin(id, "\"save\": \"true\"")).startsWith(ERROR).contains("parameter config required");
        assertThat(save(id, "[{\"bogus\": 1}]")).startsWith(ERROR).contains("bogus");
    }

    @Test
    public void viewHoldsDefinitionsAndOneSubmenuEntryPerName() {
        long id = post("/mgmt/create", "", Long.class);
        save(id, "[" + definition("My View", "a") + ", " + definition("My View", "b") + ", " + definition("Other", "c") + "]");

        // The view name a<b must come back HTML-escaped in the heading. The submenu holds one key
        // per distinct menu name, with spaces turned into underscores and the original name as
        // label, so the two "My View" definitions give one entry.
        Map view = post("/view/" + id + "/a<b", "", Map.class);
        assertThat((String) view.get("content")).contains("<h2 id=\"msccs-view\">a&lt;b</h2>", "microserviceOutputAdaptAlg: \"b\"", "menuName: \"Other\"");
        assertThat((Map) view.get("submenu")).containsOnlyKeys("My_View", "Other").containsEntry("My_View", "My View");

        // Put first so it overrides other property sources. With adoxx.menuMod true, submenu keys
        // take the form MSCConnectorService?view=<name>. The finally block removes it so later
        // tests see the default.
        MapPropertySource menuMod = new MapPropertySource("menuMod", Collections.singletonMap("adoxx.menuMod", "true"));
        env.getPropertySources().addFirst(menuMod);
        try {
            view = post("/view/" + id + "/My_View", "", Map.class);
            assertThat((Map) view.get("submenu")).containsOnlyKeys("MSCConnectorService?view=My View", "MSCConnectorService?view=Other");
        } finally {
            env.getPropertySources().remove("menuMod");
        }
    }

    @Test
    public void anotherAddressIsNotAllowed() {
        // Saved straight through the repository under a foreign address, so admin, view and delete
        // must all refuse it.
        long id = instanceRepo.save(new Instance("another-psm")).getId();
        assertThat(admin(id, "")).isEqualTo("Not allowed!");
        assertThat(post("/view/" + id + "/v", "", Map.class).get("content")).isEqualTo("Not allowed!");
        assertThat(post("/mgmt/delete/" + id, "", Boolean.class)).isFalse();
    }

    @Test
    public void deleteRemovesInstanceAndDefinitions() {
        long id = post("/mgmt/create", "", Long.class);
        save(id, "[" + definition("A", "") + "]");
        // Delete must also remove the definitions, and the admin page is then refused because the
        // instance no longer exists.
        assertThat(post("/mgmt/delete/" + id, "", Boolean.class)).isTrue();
        assertThat(msDefinitionRepository.findByInstanceId(id)).isEmpty();
        assertThat(admin(id, "")).isEqualTo("Not allowed!");
    }

    @Test
    public void microserviceLifecycleThroughTheDatabase() throws Exception {
        // The data of the create reply is the new id, and retrieveAllMicroservices returns
        // configurations keyed by that id.
        String id = (String) post("/msc/createMicroservice", "{\"name\": \"Echo\", \"operations\": {\"op\": {}}}", Map.class).get("data");
        Map all = rest.getForObject("/msc/retrieveAllMicroservices", Map.class);
        assertThat(all.get("status")).isEqualTo(0);
        assertThat(((Map) ((Map) all.get("data")).get(id)).get("name")).isEqualTo("Echo");

        assertThat(post("/msc/updateMicroservice/" + id, "{\"name\": \"Echo2\", \"operations\": {\"op\": {}}}", Map.class).get("status")).isEqualTo(0);
        all = rest.getForObject("/msc/retrieveAllMicroservices", Map.class);
        assertThat(((Map) ((Map) all.get("data")).get(id)).get("name")).isEqualTo("Echo2");

        // Random text makes the expected last line of target/msc.log unique to this call, which
        // must echo its input.
        String text = "hi " + UUID.randomUUID();
        String input = "{\"text\":\"" + text + "\"}";
        Map call = post("/msc/callMicroservice/" + id + "/op", input, Map.class);
        assertThat(call.get("status")).isEqualTo(0);
        assertThat(call.get("data")).isEqualTo(Collections.singletonMap("text", text));
        List<String> log = Files.readAllLines(Paths.get("target/msc.log"));
        assertThat(log.get(log.size() - 1)).contains(id, "op", input);

        assertThat(post("/msc/deleteMicroservice/" + id, "", Map.class).get("status")).isEqualTo(0);
        assertThat((Map) rest.getForObject("/msc/retrieveAllMicroservices", Map.class).get("data")).doesNotContainKey(id);
        // After deletion, calling the same operation must fail with status 1.
        assertThat(post("/msc/callMicroservice/" + id + "/op", input, Map.class).get("status")).isEqualTo(1);
    }

    @Test
    public void uploadWritesIntoTheUploadFolder() throws Exception {
        byte[] content = UUID.randomUUID().toString().getBytes("UTF-8");
        String path = (String) post("/msc/uploadLocalFile/upload.txt", content, Map.class).get("data");
        // Expects the upload folder to resolve to target/uploads and the reply to give the
        // absolute path.
        assertThat(path).isEqualTo(Paths.get("target/uploads/upload.txt").toAbsolutePath().toString());
        assertThat(Files.readAllBytes(Paths.get(path))).isEqualTo(content);
    }

    @Test
    public void repliesCarryTheCorsHeader() {
        assertThat(rest.getForEntity("/msc/retrieveAllMicroservices", String.class).getHeaders().getAccessControlAllowOrigin()).isEqualTo("*");
    }
}
