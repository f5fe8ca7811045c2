/*
 * Sends POST requests over HttpURLConnection and returns the reply body, parses an XML reply into
 * an Auth object, and offers hashing, user-agent and avatar helpers. syncContacts, both HttpPost
 * overloads and HttpGet all end in the six-argument doRequest. That method rewrites the address
 * through toServer, opens the connection, lets a ContentProducer write the body, and reads the
 * whole response into a byte array, unzipping it when the response header says gzip. A caller's
 * ConnObservable can cut a running request: doRequest attaches an observer after connecting and
 * detaches it in finally. The endpoint strings are static, shared state that setSyncUrl and
 * setBaseUrl rewrite at run time, so the getters return whatever was set last.
 */
package com.chinamobile.icloud.im.sync.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Only static members, so a setBaseUrl or setSyncUrl call changes the endpoints for every caller
 * in the process.
 */
public final class HttpUtils
{
    /**
     * 连接超时
     */
    public static final int HTTP_REQUEST_TIMEOUT_MS = 1 * 60 * 1000;

    /**
     * 读取超时
     */
    public static final int SO_TIMEOUT_MS = 2 * 60 * 1000;

    /**
     * 4,096 bytes: the chunk size in copy and the buffer size of the BufferedOutputStream that
     * doRequest wraps around the response.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;
    /**
     * Written into the user agent in place of Build.VERSION.RELEASE when that string does not
     * start with a digit; StringBuffer prints it as 3.1.
     */
    private static final double PREVIOUS_VERSION = 3.1;

    public static final String QUERYACTION = "queryContactCount"; // 查询云的联系人数量
    private static final String BASE_URL_HTTPS = "https://api.service.example/";
    // 发布到外网时用的地址
    private static final String BASE_URL_OUTER = "https://api.service.example/";

    // 日志上传包URL
    public static final String MONITORLOG_LOGUPLOAD_URL = "https://logs.service.example/logupload/api/log/errorUpload.action";

    // 获取上传配置信息
    public static final String MONITORLOG_LOGSETTINGINFO_URL = "https://logs.service.example/logupload/api/logSetting/getLogSetting";
    public static final String URL_RPC = "mcloud/jsonrpc_api.php";
    public static final String URL_SYNC = "mcloud/jsonrpc_api.php";

    /**
     * Paths below are appended to this root with no separator, as in root + "pim/jsonrpc_api.php",
     * so it needs a trailing slash.
     */
    public static String BASE_URL = BASE_URL_HTTPS;
    public static final String URL_MCLOUD = "dev/mcloud/jsonrpc_api.php";
    /**
     * Final and computed once at class load from the first BASE_URL, so setBaseUrl does not change
     * it, unlike BASE_URL_MCLOUD and BASE_URL_PIM.
     */
    public static final String AUTH_URI = BASE_URL + "pim/jsonrpc_api.php";
    public static String BASE_URL_MCLOUD = BASE_URL + URL_RPC;
    public static String BASE_URL_PIM = BASE_URL + "pim/jsonrpc_api.php";
    /**
     * Changed only by setSyncUrl, which stores the full URL it is given; setBaseUrl leaves this
     * alone and recomputes SYNC_URL_1 instead.
     */
    private static String SYNC_URL = BASE_URL + URL_SYNC;
    private static String SYNC_URL_1 = BASE_URL + URL_SYNC;
    private static String LOGIN_URI = BASE_URL + "c/jsonrpc_api.php?%s";

    public static final String PARAM_QUERY = "query";
    public static final String PARAM_TYPE = "authType";
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_UID = "userId";
    public static final String PARAM_TOKEN = "password";

    public static final String PARAM_MOBILE = "mobile";

    /**
     * Fills auth in place. On any parse error the exception goes to ContactManager and is printed,
     * nothing is thrown, and auth keeps the values it had.
     */
    public static void transformXmlToDom(String xml, Auth auth)
    {

        try
        {

            // Get a DOMParser from the DOMParserFactory
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // 不加载外部实体
            db.setEntityResolver(new EntityResolver()
            {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });

            // Removes every U+FEFF character, not only a leading one, before the trim. A BOM left
            // in front of the XML declaration would make the parser reject the document.
            Pattern pattern = Pattern.compile("\\ufeff", Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(xml);
            xml = matcher.replaceAll("");

            InputSource is = new InputSource(new StringReader(xml.trim()));
            Document doc = db.parse(is);

            stepThrough(doc.getDocumentElement(), auth);

        }
        catch (Exception error)
        {
            ContactManager.getInstance().onThrowException(error);
            error.printStackTrace();
        }
    }

    /**
     * Depth-first walk. Each non-text child is recursed into, and each text child is matched
     * against the name of the element that holds it, so <session>abc</session> sets the session to
     * "abc". A repeated tag overwrites the earlier value, so the last one wins. CDATA sections are
     * not TEXT_NODE, so they are recursed into as their own nodes and their contents never reach
     * auth.
     */
    private static void stepThrough(Node node, Auth auth)
    {

        // step through the nodes
        String elementName = node.getNodeName();
        Node firstChild = node.getFirstChild();
        while (firstChild != null)
        {
            if (firstChild.getNodeType() != Node.TEXT_NODE)
            {
                // Node is not a text node--could be a step down in the tree
                stepThrough(firstChild, auth);
            }
            else
            {
                if (elementName.equals("phonenumber"))
                {
                    auth.setUsername(((Text)firstChild).getData());
                }
                else if (elementName.equals("session"))
                {
                    auth.setSession(((Text)firstChild).getData());
                }
                else if (elementName.equals("user_id_139"))
                {
                    auth.setUserId(((Text)firstChild).getData());
                }
                else if (elementName.equals("session_key"))
                {
                    auth.setSessionkey(((Text)firstChild).getData());
                }
                else if (elementName.equals("error_response") || elementName.equals("error"))
                {
                    // Whitespace text between child elements counts too, so an error element that
                    // wraps other elements still marks auth as failed, and its message is
                    // whichever text node comes last.
                    auth.setAuth(false);
                    auth.setMessage(((Text)firstChild).getData());
                }
            }
            firstChild = firstChild.getNextSibling();
        }
    }

    /**
     * 接收写入流的操作，并做完对应的操作。
     * 
     * @param context
     * @param url
     *            连接URL
     * @param observable
     *            监听器，用于判断连接是否断开
     * @param contentProducer
     *            接收写入流的操作。
     * @return 返回请求的结果
     * @throws Exception
     * @throws IOException
     */
    public static String syncContacts(final Context context, String url, ConnObservable observable,
        ContentProducer contentProducer) throws IOException, Exception
    {
        // Request compression is decided by the producer: only a SyncContactJsonProducer can
        // switch it on, through getCompressStatus.
        boolean isGZIP = false;//默认不用gzip
        if(contentProducer instanceof SyncContactJsonProducer){
            isGZIP = ((SyncContactJsonProducer)contentProducer).getCompressStatus();
        }
        byte[] doRequest = doRequest(context, url, observable, contentProducer, isGZIP);
        return doRequest != null ? new String(doRequest, "UTF-8") : null;
    }

    /**
     * 接收写入流的操作，并做完对应的操作。
     * 
     * @param context
     * @param url
     *            连接URL
     * @param observable
     *            监听器，用于判断连接是否断开
     * @param contentProducer
     *            接收写入流的操作。
     * @return 返回请求的结果
     * @throws Exception
     */
    public static byte[] doRequest(Context context, String url, ConnObservable observable,
        ContentProducer contentProducer, boolean isGZIP) throws IOException,
        Exception
    {
        return doRequest(context, url, observable, contentProducer, isGZIP, null);
    }

    /**
     * 接收写入流的操作，并做完对应的操作。是doRequest(Context context, String url, ConnObservable observable, ContentProducer contentProducer, boolean isGZIP)
     * 的重载方法
     * 
     * @param context
     * @param url
     * @param observable
     * @param contentProducer
     * @param requestProp
     *            请求HTTP连接时的HEAD信息
     * @return 返回请求的结果
     * @throws Exception
     * @throws IOException
     */
    public static byte[] doRequest(Context context, String url, ConnObservable observable,
        ContentProducer contentProducer, boolean isGZIP, HashMap<String, String> requestProp) throws IOException,
        Exception
    {
        byte[] doRequest = null;
        OutputStream baos = null;
        HttpURLConnection connection = null;
        // The address is rewritten first, so the https check below applies to the final target.
        // For plain http, getURLConnection runs toServer again on the already rewritten URL.
        url = toServer(url);
        if (url.startsWith("https"))
        {
            connection = (HttpsURLConnection)(new URL(url)).openConnection();
            SSLContext sslCont = SSLContext.getInstance("TLS");
            sslCont.init(null, new TrustManager[] {new IcloudX509TrustManager()}, new SecureRandom());
            ((HttpsURLConnection)connection).setSSLSocketFactory(sslCont.getSocketFactory());
            ((HttpsURLConnection)connection).setHostnameVerifier(new IcloudHostnameVerifier());
        }
        else
        {
            connection = (HttpURLConnection)getURLConnection(context, url);
        }
        OutputStream outputStream = null;
        InputStream input = null;
        final HttpURLConnection httpConn = connection;
        // When the observable signals connChange, the connection is disconnected on a separate
        // thread, so a read or write blocked in this method can be ended from outside.
        ConnObserver connObserver = new ConnObserver()
        {
            @Override
            public void connChange()
            {
                if (httpConn != null)
                {
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            httpConn.disconnect();
                        }
                    }).start();
                }
            }
        };
        try
        {
            // All headers must be set before connect(); after it, HttpURLConnection rejects new
            // request properties with an IllegalStateException.
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "GB2312");
            connection.setRequestProperty("content-type", "text/html");
            // Caller headers are applied after the defaults, so the same key in requestProp, such
            // as content-type, replaces the default value.
            if (requestProp != null)
            {
                Set<String> keySet = requestProp.keySet();
                for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();)
                {
                    String key = iterator.next();
                    connection.setRequestProperty(key, requestProp.get(key));
                }
            }
            // 连接超时，读取超时
            connection.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            // The read timeout also uses HTTP_REQUEST_TIMEOUT_MS, so a stalled response fails
            // after 60,000 ms.
            connection.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            if (isGZIP)
            {
                connection.setRequestProperty("Compress", "gzip");
            }
            connection.connect();
            // Attached only after connect succeeds; the detach in finally runs on every exit path,
            // including failures before this line.
            observable.attach(connObserver);
            // The output stream is opened even when contentProducer is null, so a call without a
            // producer, as from HttpGet, sends a POST with an empty body.
            outputStream = connection.getOutputStream();
            if (contentProducer != null)
            {
                contentProducer.writeTo(outputStream);
                if((contentProducer instanceof SyncContactJsonProducer))
                {
                    ((SyncContactJsonProducer)contentProducer).close();
                }
            }
            // getInputStream throws an IOException for HTTP error statuses, which skips all the
            // reading below and goes straight to finally.
            input = connection.getInputStream();
            connection.getResponseCode();

            // 只有响应头标明gzip时才解压
            boolean isResponseGZIP = false;
            // The header checked here is "Compress", the same as the request header. Only an exact
            // value of "gzip" triggers decompression.
            String Compresss = connection.getHeaderField("Compress");

            // Decompression depends only on this response header, not on isGZIP, so a gzip request
            // can get a plain reply and the other way round.
            if (Compresss != null && Compresss.equals("gzip"))
            {
                Log.e("ContactManager", "Compress:"+Compresss);
                isResponseGZIP = true;
            }
            if (isResponseGZIP && input != null)
            {
                InputStream stream = new GZIPInputStream(new BufferedInputStream(input));
                ByteArrayOutputStream streamBaos = new ByteArrayOutputStream();
                baos = new BufferedOutputStream(streamBaos, IO_BUFFER_SIZE);
                HttpUtils.copy(stream, baos);
                // flush moves the last partial block from the 4,096-byte buffer into streamBaos;
                // calling toByteArray first could lose up to 4,095 bytes. The plain branch below
                // keeps the same order.
                baos.flush();
                doRequest = streamBaos.toByteArray();
                stream.close();
            }else{
                byte[] baosByte;
                ByteArrayOutputStream byteo = new ByteArrayOutputStream();
                baos = new BufferedOutputStream(byteo, IO_BUFFER_SIZE);
                HttpUtils.copy(input, baos);
                baos.flush();
                baosByte = byteo.toByteArray();
                doRequest = baosByte;
                baos.close();
            }
            outputStream.close();
        }
        finally
        {
            // Cleanup runs on every exit path, so the observer is removed and the connection is
            // disconnected even when the request throws.
            if (input != null)
                input.close();
            if (baos != null)
                baos.close();
            if (outputStream != null)
                outputStream.close();
            observable.detach(connObserver);
            if (connection != null)
                connection.disconnect();
        }

        return doRequest;
    }

    /**
     * 取得网络连接
     * @param context
     * @param url
     * @return
     */
    /**
     * The address a request really goes to: where the system property hymall.server (a
     * stand-in server, e.g. "http://127.0.0.1:8080") is set, the URL's scheme and host are
     * replaced by it and its path and query kept; otherwise the URL as it is.
     */
    public static String toServer(String url)
    {
        String server = System.getProperty("hymall.server");
        if (TextUtils.isEmpty(server) || url == null)
        {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }

    /**
     * The address goes through toServer first. Returns null, after printing the stack trace, when
     * the URL is malformed or cannot be opened.
     */
    public static URLConnection getURLConnection(Context context, String url)
    {
        URLConnection connection = null;
        try
        {
            URL aURL = new URL(toServer(url));
            connection = aURL.openConnection();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return connection;

    }

    /**
     * True only when the active network's extra info, lowercased, equals "cmwap"; no active
     * network or empty extra info gives false.
     */
    public static boolean isCmwap(Context c) throws Exception
    {
        ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null)
        {
            String extraInfo = info.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo))
            {
                if (info.getExtraInfo().toLowerCase().equals("cmwap"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 接收写入流的操作，并做完对应的操作。
     * 
     * @param context
     * @param url
     * @param observable
     * @param contentProducer
     * @return
     */
    public static String HttpPost(Context context, String url, ConnObservable observable,
        ContentProducer contentProducer, boolean isGZIP)
    {
        // Every exception is caught and printed here, unlike in syncContacts, so null is what the
        // caller sees on any failure.
        String result = null;
        try
        {
            byte[] doRequest = doRequest(context, url, observable, contentProducer, isGZIP);
            if (doRequest != null)
                result = new String(doRequest, "UTF-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 接收写入流的操作，并做完对应的操作。
     * 
     * @param context
     * @param url
     * @param strContent
     *            流内容
     * @return
     */
    public static String HttpPost(Context context, String url, final String strContent)
    {
        String result = null;
        try
        {
            // No caller holds this new ConnObservable. The body is strContent as given, and the
            // writer closes the output stream itself before doRequest closes it again.
            byte[] doRequest = doRequest(context, url, new ConnObservable(), new ContentProducer()
            {
                @Override
                public void writeTo(OutputStream outputStream) throws IOException
                {
                    outputStream.write(strContent.getBytes());
                    outputStream.flush();
                    outputStream.close();
                }
            }, false);
            if (doRequest != null)
                result = new String(doRequest, "UTF-8");
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
        return result;
    }

    /**
     * 向服务器端发送一个URL请求并读取返回的字符串
     * 
     * @param context
     * @param aURL
     * @param observable
     * @return
     */
    public static String HttpGet(Context context, String aURL, ConnObservable observable)
    {
        String result = null;
        Log.e("ContactManager", " " + aURL);
        try
        {
            // No producer is passed, so doRequest sends a POST with an empty body to aURL.
            // Failures are printed and return null.
            byte[] doRequest = doRequest(context,aURL,observable,null,false);

            if (doRequest != null)
            result = new String(doRequest, "UTF-8");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * copy input to output
     * 
     * @param input
     * @param output
     * @throws IOException
     */
    public static void copy(InputStream input, OutputStream output) throws IOException
    {
        // Reads in 4,096-byte chunks until end of stream. Neither stream is flushed or closed, so
        // the caller owns both.
        byte[] buffer = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Returns an appropriate user agent string
     */
    public static String getCurrentUserAgent()
    {
        // Builds "version; language-country; model Build/id" and puts it into the WebKit template.
        // For example, release "4.4", locale zh_CN, codename "REL", model "M1" and id "K1" give
        // "4.4; zh-cn; M1 Build/K1".
        Locale locale = Locale.getDefault();

        StringBuffer buffer = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        if (version.length() > 0)
        {
            if (Character.isDigit(version.charAt(0)))
                buffer.append(version);
            else
                buffer.append(PREVIOUS_VERSION);
        }
        else
        {
            // default to "1.0"
            buffer.append("1.0");
        }
        buffer.append("; ");
        String language = locale.getLanguage();
        if (language != null)
        {
            buffer.append(convertObsoleteLanguageCodeToNew(language));
            String country = locale.getCountry();
            if (country != null)
            {
                buffer.append("-");
                country = country.toLowerCase();
                buffer.append(country);
            }
        }
        else
        {
            // default to "en"
            buffer.append("en");
        }
        buffer.append(";");
        String model = Build.MODEL;
        if (model.length() > 0)
        {
            // The model is added only when the codename is "REL"; on other builds the text goes
            // from the locale straight to " Build/".
            if ("REL".equals(Build.VERSION.CODENAME))
            {
                buffer.append(" ");
                buffer.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0)
        {
            buffer.append(" Build/");
            buffer.append(id);
        }

        String agentFormat =
            "Mozilla/5.0 (Linux; U; Android %s)AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 %s Safari/534.30";
        String mobile = "Mobile ";

        return String.format(agentFormat, buffer, mobile);
    }

    /**
     * Java's Locale reports Hebrew, Indonesian and Yiddish under the legacy codes iw, in and ji;
     * these are mapped to he, id and yi, and any other code passes through unchanged.
     */
    private static String convertObsoleteLanguageCodeToNew(String s)
    {
        if (s == null)
            return null;
        if ("iw".equals(s))
        {
            return "he";
        }
        else if ("in".equals(s))
        {
            return "id";
        }
        else if ("ji".equals(s))
        {
            return "yi";
        }
        return s;
    }

    /**
     * Downloads an avatar from the given URL and returns it as JPEG bytes, or null on failure.
     * 
     * @param urls
     * @return
     */
    public static byte[] downloadAvatar(String urls)
    {
        ByteArrayOutputStream byteStream = null;

        Bitmap image = null;
        HttpURLConnection conn = null;
        URL url = null;

        try
        {
            url = new URL(urls);
            conn = (HttpURLConnection)url.openConnection();
            conn.connect();

            try
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // decodeStream returns null for data it cannot decode. The getWidth call then
                // throws, the outer catch reports it, and the method returns null.
                image =
                    BitmapFactory.decodeStream(conn.getInputStream(), null,
                        opts);
                // The initial capacity is four bytes per pixel, so a 100×100 image reserves 40,000
                // bytes. The bytes returned are JPEG at quality 95, whatever format the server
                // sent.
                byteStream = new ByteArrayOutputStream(image.getWidth() * image.getHeight() * 4);
                image.compress(Bitmap.CompressFormat.JPEG, 95, byteStream);
                byteStream.flush();
                byteStream.close();
                image.recycle();
                return byteStream.toByteArray();
            }
            finally
            {
                conn.disconnect();
            }
        }
        catch (Exception e)
        {
            ContactManager.getInstance().onThrowException(e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each char is cast to a byte, keeping only its low 8 bits: 'A' (0x41) stays 0x41, but chars
     * above 0xFF lose their high byte. The result is 32 lowercase hex digits, or "" if MD5 is
     * unavailable.
     */
    public static String MD5(String s)
    {
        MessageDigest mdTemp = null;
        try
        {
            mdTemp = MessageDigest.getInstance("MD5");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }

        char[] string = s.toCharArray();

        byte tmp[] = new byte[string.length];

        for (int m = 0; m < string.length; m++)
        {
            tmp[m] = (byte)string[m];
        }

        byte[] md = mdTemp.digest(tmp);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < md.length; i++)
        {
            // & 0xff turns a negative byte such as -1 into 255, printed as "ff". Values below 16
            // get a leading zero, so 0x0a becomes "0a" and every byte takes two digits.
            int val = ((int)md[i]) & 0xff;
            if (val < 16)
            {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }

    /**
     * Unlike MD5 here, the input is encoded with the platform default charset through getBytes, so
     * non-ASCII text hashes different bytes than the char cast there. The result is 40 lowercase
     * hex digits, or "" if SHA-1 is unavailable.
     */
    public static String Sha1(String s)
    {
        MessageDigest mdTemp;
        try
        {
            mdTemp = MessageDigest.getInstance("SHA-1");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
        mdTemp.update(s.getBytes());
        byte[] md = mdTemp.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < md.length; i++)
        {
            int val = ((int)md[i]) & 0xff;
            if (val < 16)
            {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }

    /**
     * length counts random ints appended in decimal, not characters. Each int can be negative and
     * take 1 to 11 characters, so generateString(2) can give "-1502387412" followed by "87".
     */
    public static String generateString(int length)
    {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++)
        {
            sb.append(random.nextInt());
        }
        return sb.toString();
    }

    public static String getPimSyncUrl()
    {
        return BASE_URL_PIM;
    }

    public static String getAoiUrl()
    {
        return BASE_URL_HTTPS + URL_RPC;
    }

    public static String getSyncUrl()
    {
        return SYNC_URL;
    }

    /**
     * Reads BASE_URL on each call, so it follows setBaseUrl, unlike the final AUTH_URI, which has
     * the same path.
     */
    public static final String getReportUrl()
    {
        return BASE_URL + "pim/jsonrpc_api.php";
    }

    public static void setBaseUrl(String url)
    {
        if (url != null)
        {
            int index = url.indexOf("/", 9);
            if (index != -1)
            {
                url = url.substring(0, index + 1);
            }
            BASE_URL = url;
            BASE_URL_MCLOUD = BASE_URL + URL_RPC;
            BASE_URL_PIM = BASE_URL + "pim/jsonrpc_api.php";
            LOGIN_URI = BASE_URL + "c/jsonrpc_api.php?%s";
            SYNC_URL_1 = BASE_URL + URL_SYNC;
            Log.e("ContactManager:", "setSyncUrl BASE_URL_MCLOUD: " + BASE_URL_MCLOUD);
            Log.e("ContactManager:", "setSyncUrl LOGIN_URI: " + LOGIN_URI);
            Log.e("ContactManager:", "setSyncUrl BASE_URL_PIM: " + BASE_URL_PIM);
            Log.e("ContactManager:", "setSyncUrl SYNC_URL_1: " + SYNC_URL_1);
        }
    }

    /**
     * Keeps the full URL for getSyncUrl and derives the root from it, so one call moves every
     * endpoint except the final AUTH_URI and getAoiUrl. A null URL clears SYNC_URL and leaves the
     * rest unchanged.
     */
    public static void setSyncUrl(String url)
    {
        SYNC_URL = url;
        Log.e("ContactManager:", "setSyncUrl url: " + SYNC_URL);
        setBaseUrl(url);
    }
}
