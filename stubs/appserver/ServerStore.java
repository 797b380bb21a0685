/*
 * Stand-in for the app's web server (see AppServer): what the server keeps, in memory, for as
 * long as it runs (phones, cameras and snapshots, delivery addresses, orders, reports). Nothing here grants paid service time except recordPayment, nor an AI
 * camera's upload data except grantAiData, which only a test's own call reaches (no endpoint calls them).
 */
package appserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts (one per phone DeviceID), saved cameras with their snapshots, and received records. */
final class ServerStore {

    /** A phone that logged in or asked for its validity: its service time and free-use count. */
    static final class Account {
        final String deviceId;
        /** The last day of paid service; a new account's is the day it was created, so 0 days. */
        LocalDate expDate;
        int videoTimes;
        String weixinId = "";
        String openid = "";
        String nickname = "";
        String sex = "";
        String channel = "";
        LocalDateTime lastLogin;
        /** The AI camera's password digest (pwd), kept from the first request that brings one. */
        String aiPwd = "";
        /** The AI camera's paid upload data in MB: only a test's own grantAiData adds to it. */
        double aiDataMb;
        /** The AI camera's uploaded pictures, oldest first. */
        final List<Snapshot> aiImages = new ArrayList<>();

        Account(String deviceId, LocalDate created) {
            this.deviceId = deviceId;
            this.expDate = created;
        }

        /** Days of service left from today: 0 on the last day, negative after it. */
        long expDay(LocalDate today) {
            return ChronoUnit.DAYS.between(today, expDate);
        }

        boolean registered() {
            return !weixinId.isEmpty();
        }
    }

    /** A camera saved by the app (SaveDevive), with the snapshots reported for it. */
    static final class Camera {
        final String owner;
        final String devId;
        final String brand;
        String unionid = "";
        String name = "";
        String userName = "";
        String password = "";
        String manufacturer = "";
        String serviceUrl = "";
        final List<Snapshot> snapshots = new ArrayList<>();

        Camera(String owner, String devId, String brand) {
            this.owner = owner;
            this.devId = devId;
            this.brand = brand;
        }
    }

    /** One snapshot notice for a camera, with the image when one was uploaded. */
    static final class Snapshot {
        final LocalDateTime time;
        final FormRequest.Upload image;
        /** What the AI camera's detector found; null for a camera's snapshot. */
        String detectorResult;

        Snapshot(LocalDateTime time, FormRequest.Upload image) {
            this.time = time;
            this.image = image;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** Cameras by owner + devId + brand, in the order they were first saved. */
    private final Map<String, Camera> cameras = new LinkedHashMap<>();
    /** Delivery addresses by phone, newest first. */
    private final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();
    /** Received records by kind: crash and problem reports, pay results, shares, orders, notices. */
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();

    synchronized Account account(String deviceId) {
        return accounts.computeIfAbsent(deviceId, id -> new Account(id, LocalDate.now()));
    }

    /** The cameras that a phone saved, or that were saved under its WeChat id. */
    synchronized List<Camera> camerasOf(Account account) {
        List<Camera> list = new ArrayList<>();
        for (Camera camera : cameras.values()) {
            if (camera.owner.equals(account.deviceId)
                    || (account.registered() && camera.unionid.equals(account.weixinId))) {
                list.add(camera);
            }
        }
        return list;
    }

    synchronized Camera saveCamera(String owner, String devId, String brand) {
        return cameras.computeIfAbsent(key(owner, devId, brand), k -> new Camera(owner, devId, brand));
    }

    synchronized Camera camera(String owner, String devId, String brand) {
        return cameras.get(key(owner, devId, brand));
    }

    /** Adds a delivery address of a phone, newest first; returns the phone's list as addressList does. */
    synchronized String addAddress(String deviceId, Map<String, Object> address) {
        addresses.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(0, address);
        return addressList(deviceId);
    }

    /** A phone's delivery addresses, each a JSON object after a "#"; "" when it has none. */
    synchronized String addressList(String deviceId) {
        StringBuilder list = new StringBuilder();
        for (Map<String, Object> address : addresses.getOrDefault(deviceId, new ArrayList<>())) {
            list.append('#').append(Json.write(address));
        }
        return list.toString();
    }

    /** Keeps a record and returns its number within its kind, counted from 1. */
    synchronized int addRecord(String kind, Map<String, String> fields) {
        List<Map<String, String>> list = records.computeIfAbsent(kind, k -> new ArrayList<>());
        Map<String, String> record = new LinkedHashMap<>(fields);
        record.put("Received", LocalDateTime.now().toString());
        list.add(record);
        return list.size();
    }

    /** Test-only: a paid period of the given days, added from today or from the current end. */
    synchronized void recordPayment(String deviceId, int days) {
        Account account = account(deviceId);
        LocalDate today = LocalDate.now();
        LocalDate from = account.expDate.isAfter(today) ? account.expDate : today;
        account.expDate = from.plusDays(days);
    }

    /** Test-only: paid upload data (MB) for an AI camera's account. */
    synchronized void grantAiData(String deviceId, double mb) {
        account(deviceId).aiDataMb += mb;
    }

    private static String key(String owner, String devId, String brand) {
        return owner + '\u0000' + devId + '\u0000' + brand;
    }
}
