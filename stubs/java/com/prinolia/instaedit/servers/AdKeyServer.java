// Stand-in for the ad-key server, which can't be had here: POST /api_ad_key_data.php with the
// form field keyid answers {"adkey_data":[...]} with the entries that stubs/data/adkeys.json holds
// for that keyid (none for an unknown one). HTTPS on 127.0.0.1:443 with the self-signed
// certificate of the trust store that the build names (javax.net.ssl.trustStore).
package com.prinolia.instaedit.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdKeyServer {

    static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        } catch (BindException e) {
            return; // served already, from another class loader of this JVM
        }
        server.setHttpsConfigurator(new HttpsConfigurator(StubHttp.tls()));
        server.createContext("/api_ad_key_data.php", exchange -> {
            String keyId = StubHttp.form(exchange).get("keyid");
            JsonObject data;
            try (Reader reader = Files.newBufferedReader(Paths.get("stubs/data/adkeys.json"))) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonElement entries = keyId == null ? null : data.get(keyId);
            JsonObject answer = new JsonObject();
            answer.add("adkey_data", entries == null ? new JsonArray() : entries);
            StubHttp.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }
}
