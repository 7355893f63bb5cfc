// Stand-in for the content server, which can't be had here. HTTPS on 127.0.0.2:443 with the
// certificate that AdKeyServer serves too, under /admin/:
//   POST api/sticker_data.php (cat_id, app_key)                    -> {"sticker_data":[...]}
//   POST api/sticker_single_data.php (cat_id, subcat_id, app_key)  -> {"sticker_single_data":[...]}
//   GET  uploads/CAT/PACK/FILE  a pack's file;  GET uploads/CAT/PACK.zip  the pack's folder zipped
// The packs are listed from stubs/content: one folder per category id, one folder per pack holding
// its preview image and its files. An unknown category gives an empty list.
package com.prinolia.instaedit.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {

    static final File ROOT = new File("stubs/content");
    static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.2", 443), 0);
        } catch (BindException e) {
            return; // served already, from another class loader of this JVM
        }
        server.setHttpsConfigurator(new HttpsConfigurator(StubHttp.tls()));
        server.createContext("/admin/api/sticker_data.php", exchange -> list(exchange, "sticker_data"));
        server.createContext("/admin/api/sticker_single_data.php", exchange -> list(exchange, "sticker_single_data"));
        server.createContext("/admin/uploads/", ContentServer::file);
        server.start();
    }

    static void list(HttpExchange exchange, String field) throws IOException {
        Map<String, String> form = StubHttp.form(exchange);
        String catId = form.getOrDefault("cat_id", "");
        JsonArray items = new JsonArray();
        File[] packs = catId.matches("\\d+") ? new File(ROOT, catId).listFiles(File::isDirectory) : null;
        if (packs != null) {
            Arrays.sort(packs);
            for (File pack : packs) {
                String base = "uploads/" + catId + "/" + pack.getName();
                String[] previews = pack.list((dir, name) -> name.startsWith("preview."));
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(items.size() + 1));
                item.addProperty("item_name", pack.getName());
                item.addProperty("preview_image", base + "/" + (previews.length > 0 ? previews[0] : ""));
                item.addProperty("zip_file", base + ".zip");
                item.addProperty("promo_image", "");
                item.addProperty("free_paid", "free");
                item.addProperty("category_name", catId);
                item.addProperty("subcat_id", form.getOrDefault("subcat_id", "0"));
                item.addProperty("sub_category_name", "");
                item.addProperty("isDeleted", "0");
                item.addProperty("isActive", "1");
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(field, items);
        StubHttp.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/admin/uploads/".length());
        File file = new File(ROOT, path);
        if (path.contains("..")) {
            StubHttp.send(exchange, 404, "text/plain", new byte[0]);
        } else if (file.isFile()) {
            StubHttp.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else if (path.endsWith(".zip") && new File(ROOT, path.substring(0, path.length() - 4)).isDirectory()) {
            StubHttp.send(exchange, 200, "application/zip", zip(new File(ROOT, path.substring(0, path.length() - 4))));
        } else {
            StubHttp.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    static byte[] zip(File pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = pack.listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
