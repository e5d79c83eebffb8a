package com.miribex.lidowlib.lidowlib.selectpic;

import org.aurona.lib.resource.WBImageRes;

/**
 * A collage template in a template list, found there by name; its icon and image are the
 * template's preview picture.
 */
public class TemplateRes extends WBImageRes {
}
