package controller;

/**
 * A view an AdController fills; told when its content ended or failed, so it asks for new content.
 */
public interface AdContainer {
    void onUpdated();
}
