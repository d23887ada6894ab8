package com.brisaria.bean;

/**
 * Best finger detection request; Bfd.Data is the shared Request.Data.
 */
public class Bfd extends Request {
}
