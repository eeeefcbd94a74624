package com.tallerel.sdk.config;

import static org.junit.Assert.assertEquals;

import com.bw.xhm.tallerel.AppTestBase;

import org.junit.Test;

public class ServerConfigTest extends AppTestBase {

    @Test
    public void releaseUsesHttpsHostElseDebugHost() {
        try {
            ServerConfig.useRelease = true;
            assertEquals("https://api.sdk.example/", ServerConfig.getBaseUrl());
            ServerConfig.useRelease = false;
            ServerConfig.debugHost = "10.0.0.5:8080";
            assertEquals("http://10.0.0.5:8080/", ServerConfig.getBaseUrl());
        } finally {
            ServerConfig.useRelease = false;
            ServerConfig.debugHost = server.getHost();
        }
    }
}
