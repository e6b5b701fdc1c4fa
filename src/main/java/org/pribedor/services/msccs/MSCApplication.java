/*
 * Starts the Spring Boot application, which also enables JPA repositories, either standalone
 * through main or when deployed as a servlet.
 */
package org.pribedor.services.msccs;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.web.SpringBootServletInitializer;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@SpringBootApplication
@EnableJpaRepositories
public class MSCApplication extends SpringBootServletInitializer {

    public static void main(String[] args) {
        // Goes through configure so standalone runs and servlet deployment register the same
        // sources.
        new MSCApplication().configure(new SpringApplicationBuilder(MSCApplication.class)).run(args);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(MSCApplication.class);
    }

}
