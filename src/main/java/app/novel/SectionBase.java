/*
 * Base section type that holds only an integer sequence value.
 */
package app.novel;

/**
 * 分组基类
 */
public class SectionBase {

    public int sequence;
}
