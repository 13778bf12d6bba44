package com.zenroro.network;

/**
 * One page of a multi-page article. DownArticleTask hands a list of them to ArticleInterface; the
 * picture-set answer has no pages, so that list stays null.
 */
public class PageArticle {
}
