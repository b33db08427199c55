package top.zibin.luban;

/** Stand-in for the Luban image compressor's filter (no registry serves Luban): false leaves the path as it is. */
public interface CompressionPredicate {

    boolean apply(String path);
}
