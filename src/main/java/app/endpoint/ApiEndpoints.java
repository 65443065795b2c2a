/*
 * Singleton that returns the same fixed HTTPS base URL whatever endpoint name is passed.
 */
package app.endpoint;

public final class ApiEndpoints {
    public static final ApiEndpoints instance = new ApiEndpoints();

    private ApiEndpoints() {
    }

    public String baseUrl(String apiEndpoint) {
        return "https://api.service.example";
    }
}
