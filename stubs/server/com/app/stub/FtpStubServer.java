package com.app.stub;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Stands in for the app's FTP server (pic.news.example:21002, where the complaint screen uploads
 * its videos): Apache FtpServer on 127.0.0.1:21002 taking the user FTP_USERNAME with password
 * FTP_PASSWORD, whose home is a new temp directory.
 *
 * <p>Tests: {@code File root = FtpStubServer.start();} (idempotent; the server keeps running for
 * the test classes of every Robolectric sandbox, and all of them get the same directory). An
 * upload to "a/b.mp4" is then the file {@code new File(root, "a/b.mp4")}.
 */
public class FtpStubServer {
    public static final int PORT = 21002;
    private static final String ROOT_PROPERTY = "stub.ftp.root";

    public static File start() throws Exception {
        // The lock and the property are shared by all sandboxes' copies of this class.
        synchronized (System.getProperties()) {
            String running = System.getProperty(ROOT_PROPERTY);
            if (running != null) {
                return new File(running);
            }
            File root = Files.createTempDirectory("ftp-stub").toFile();
            root.deleteOnExit();
            FtpServerFactory serverFactory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(PORT);
            serverFactory.addListener("default", listener.createListener());
            UserManager users = new PropertiesUserManagerFactory().createUserManager();
            BaseUser user = new BaseUser();
            user.setName("FTP_USERNAME");
            user.setPassword("FTP_PASSWORD");
            user.setHomeDirectory(root.getAbsolutePath());
            user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
            users.save(user);
            serverFactory.setUserManager(users);
            FtpServer server = serverFactory.createServer();
            server.start();
            System.setProperty(ROOT_PROPERTY, root.getAbsolutePath());
            return root;
        }
    }
}
