package net;

public class InterfaceManager {

    /** The answer of ApiService.selectTaskGift3, which nothing in this module reads. */
    public static class LoginResponse {
    }
}
