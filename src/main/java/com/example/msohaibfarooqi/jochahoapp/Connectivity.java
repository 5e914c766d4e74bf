package com.example.msohaibfarooqi.jochahoapp;

/**
 * Declares no members. The connectivity checks are haveNetworkConnection and isNetworkAvailable in
 * Shared.
 */
public class Connectivity {
}
