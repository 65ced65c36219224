package com.caldatia.platform.content.post;

/**
 * Asks the server for the pay SDK's app id.
 */
public class InitIappayPostContent extends PostContentBase {
}
