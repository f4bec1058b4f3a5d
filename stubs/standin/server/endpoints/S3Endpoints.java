// Part of the server stand-in (stubs/standin/server): the object store that the app's AWS SDK uploads to.
package standin.server.endpoints;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.server.Site;
import standin.server.store.Files.AccessKey;
import standin.server.store.Files.StoredFile;

/**
 * The object store of the file store: the Amazon S3 REST calls that the app's AWS SDK
 * (AmazonS3Client, TransferUtility) makes, over HTTPS as the SDK speaks it, on a port of its own,
 * with path-style addresses (/bucket/key). PUT stores an object in the file store under
 * "files/bucket/key" (where the HTTP side, {@link FileEndpoints}, serves it back) and answers with
 * its ETag, the MD5 digest of its bytes that the SDK compares with its own; GET gives it back.
 * A request must carry a temporary access key that the access info issued and its session token
 * (the signature itself is not checked); the buckets are those the access info names. Refusals
 * are S3's XML errors (AccessDenied, NoSuchBucket, NoSuchKey, and an empty object: the stand-in
 * keeps no empty file).
 * <p>
 * The SDK finds the store through its own settings, which {@link #settings()} gives: a regions
 * file (com.amazonaws.regions.RegionUtils.fileOverride) that names this port as the S3 endpoint
 * of the stand-in's region, and a trust store (javax.net.ssl.trustStore) that holds the
 * certificate made at start for the loopback address.
 */
public class S3Endpoints {

    /** The region the access info names; the regions file gives its S3 endpoint. */
    public static final String REGION = "stand-in-1";
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    private final Site site;
    private final boolean verbose;
    private HttpsServer server;
    private SSLContext tls;
    private ExecutorService executor;
    private final Map<String, String> settings = new LinkedHashMap<>();

    public S3Endpoints(Site site, boolean verbose) {
        this.site = site;
        this.verbose = verbose;
    }

    /** Starts on port (0: a free one) with a new certificate, writes the SDK's settings; gives the port. */
    public int start(InetAddress address, int port) throws IOException {
        try {
            return serve(address, port);
        } catch (GeneralSecurityException e) {
            throw new IOException("no certificate for the object store", e);
        }
    }

    private int serve(InetAddress address, int port) throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate(pair, address)));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("stand-in", pair.getPrivate(), STORE_PASSWORD, new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-s3");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        int bound = server.getAddress().getPort();

        File dir = Files.createTempDirectory("stand-in-s3").toFile();
        dir.deleteOnExit();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", cert);
        File trustFile = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, STORE_PASSWORD);
        }
        String host = address.getHostAddress().contains(":") ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        File regions = new File(dir, "regions.xml");
        Files.write(regions.toPath(), ("<XmlFile><Regions><Region><Name>" + REGION + "</Name><Endpoint>"
                + "<ServiceName>s3</ServiceName><Http>false</Http><Https>true</Https><Hostname>" + host + ":" + bound
                + "</Hostname></Endpoint></Region></Regions></XmlFile>").getBytes(StandardCharsets.UTF_8));
        trustFile.deleteOnExit();
        regions.deleteOnExit();
        settings.put("com.amazonaws.regions.RegionUtils.fileOverride", regions.getAbsolutePath());
        settings.put("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        settings.put("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        settings.put("javax.net.ssl.trustStoreType", "PKCS12");
        return bound;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The TLS of this store (its certificate is the one the trust settings hold), for the stand-in's other TLS servers. */
    public SSLContext tls() {
        return tls;
    }

    /** The system properties that point the AWS SDK of the app's JVM at this store. */
    public Map<String, String> settings() {
        return settings;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        byte[] body = read(exchange.getRequestBody());
        int status = 200;
        String error = null;
        byte[] answer = new byte[0];
        AccessKey access = access(exchange);
        StoredFile object = site.store.files.get("files/" + path);
        if (access == null) {
            status = 403;
            error = "AccessDenied";
        } else if (!bucket.startsWith(FileEndpoints.BUCKET_PREFIX)
                || !Arrays.asList(FileEndpoints.KINDS).contains(bucket.substring(FileEndpoints.BUCKET_PREFIX.length()))) {
            status = 404;
            error = "NoSuchBucket";
        } else if ("PUT".equals(method) && !key.isEmpty()) {
            String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            byte[] data = sha != null && sha.startsWith("STREAMING-") ? unchunk(body) : body;
            if (data.length == 0) {
                status = 400;
                error = "EmptyObject";
            } else {
                StoredFile f = site.store.files.put("files/" + path, key.substring(key.lastIndexOf('/') + 1), access.userId, data);
                exchange.getResponseHeaders().set("ETag", "\"" + f.md5 + "\"");
            }
        } else if ("GET".equals(method) && object != null) {
            object.downloads.incrementAndGet();
            answer = object.bytes;
            exchange.getResponseHeaders().set("Content-Type", object.contentType);
            exchange.getResponseHeaders().set("ETag", "\"" + object.md5 + "\"");
        } else {
            status = 404;
            error = "NoSuchKey";
        }
        if (error != null) {
            answer = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + error + "</Code><Message>" + error
                    + "</Message><Resource>/" + path + "</Resource><RequestId>stand-in</RequestId></Error>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        }
        if (verbose) {
            System.out.println("[stand-in] S3 " + method + " /" + path + " (" + body.length + " bytes) -> " + status
                    + (error == null ? "" : " " + error));
        }
        exchange.getResponseHeaders().set("x-amz-request-id", "stand-in");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * The access key of the request (Authorization "AWS key:signature", or AWS4's "Credential=key/..."),
     * if the store issued it, it is still valid and the request carries its session token.
     */
    private AccessKey access(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher m = Pattern.compile("^AWS (\\w+):|Credential=(\\w+)/").matcher(auth == null ? "" : auth);
        AccessKey k = m.find() ? site.store.files.key(m.group(1) != null ? m.group(1) : m.group(2)) : null;
        return k != null && k.sessionToken.equals(exchange.getRequestHeaders().getFirst("x-amz-security-token")) ? k : null;
    }

    /** The data of an aws-chunked body: chunks of "size-in-hex;chunk-signature=...\r\n", the bytes, "\r\n". */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = pos;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(body, pos, eol - pos, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0 || eol + 2 + size > body.length) {
                break;
            }
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /**
     * A self-signed X.509 certificate (DER) for the address, valid for a year: subject and issuer
     * CN=stand-in, the address and "localhost" as subject alternative names, signed SHA256withRSA.
     */
    private static byte[] certificate(KeyPair pair, InetAddress address) throws GeneralSecurityException {
        byte[] algorithm = der(0x30, hex("06092a864886f70d01010b"), hex("0500"));
        byte[] name = der(0x30, der(0x31, der(0x30, hex("0603550403"), der(0x0c, "stand-in".getBytes(StandardCharsets.UTF_8)))));
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 86400_000L)).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, utc.format(new Date(now + 365 * 86400_000L)).getBytes(StandardCharsets.US_ASCII)));
        byte[] altNames = der(0x30, hex("0603551d11"), der(0x04, der(0x30, der(0x87, address.getAddress()),
                der(0x82, "localhost".getBytes(StandardCharsets.US_ASCII)))));
        byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[]{2})), der(0x02, new BigInteger(63, new SecureRandom()).toByteArray()),
                algorithm, name, validity, name, pair.getPublic().getEncoded(), der(0xa3, der(0x30, altNames)));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        return der(0x30, tbs, algorithm, der(0x03, bits));
    }

    /** A DER element: tag, length, the parts one after another. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            content.write(p, 0, p.length);
        }
        int n = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n >= 256) {
            out.write(0x82);
            out.write(n >> 8);
        } else if (n >= 128) {
            out.write(0x81);
        }
        out.write(n & 0xff);
        out.write(content.toByteArray(), 0, n);
        return out.toByteArray();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
