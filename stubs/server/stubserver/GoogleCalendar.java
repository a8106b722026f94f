// Part of the stand-in for the servers the app calls (see StubServer): Google Calendar's API v3, which the
// app reaches through google-api-services-calendar at www.googleapis.com (stubs/hosts).
package stubserver;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.calendar.model.Event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The event operations that the litter, mating and event screens call on calendar "primary": insert
 * (POST, the event as JSON) and list (GET). Events are kept per account (the bearer token that the
 * GoogleAuthUtil stand-in gives, "token-" + account name) and calendar, as rows of
 * Tables.CALENDAR_EVENTS: account, calendar, summary, description, start (RFC 3339) and the event's JSON.
 */
final class GoogleCalendar {
    private GoogleCalendar() {}

    private static final JacksonFactory JSON = JacksonFactory.getDefaultInstance();

    static void register() {
        String calendar = "primary";
        // POST: Event JSON -> the stored event with its id; GET -> {"kind":"calendar#events","items":[events]}
        StubServer.on("calendar/v3/calendars/" + calendar + "/events", r -> {
            String account = r.authorization.replaceFirst("^Bearer token-", "");
            if (r.method.equals("POST")) {
                Event event = JSON.fromString(r.json, Event.class);
                event.setId("ev" + (Store.all(Tables.CALENDAR_EVENTS).size() + 1)).setStatus("confirmed");
                Map<String, String> row = new LinkedHashMap<>();
                row.put("account", account);
                row.put("calendar", calendar);
                row.put("summary", event.getSummary());
                row.put("description", event.getDescription());
                row.put("start", String.valueOf(event.getStart().getDateTime()));
                row.put("json", JSON.toString(event));
                Store.insert(Tables.CALENDAR_EVENTS, row);
                return event;
            }
            List<Event> items = new ArrayList<>();
            for (Map<String, String> row : Kinds.where(Kinds.where(Store.all(Tables.CALENDAR_EVENTS), "account", account), "calendar", calendar)) {
                items.add(JSON.fromString(row.get("json"), Event.class));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("kind", "calendar#events");
            answer.put("items", items);
            return answer;
        });
    }
}
