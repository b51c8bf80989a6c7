/*
 * Builds 64-bit ids by shifting the milliseconds since EPOCH left 22 bits, placing a 10-bit worker
 * id from the hash of appName@host:port in bits 12–21, and putting a 12-bit per-millisecond
 * sequence in the low bits. The static lastTimestamp and sequence are shared by every caller, and
 * the synchronized method guards them so ids from one JVM keep increasing.
 */
package com.ai.ipu.utils.algo.snowflake;

/**
 * 雪花算法编号生成：41位时间戳（毫秒）+ 10位机器号 + 12位序列号
 *
 */
public class SnowflakeManager {

	/** 起始时间 2020-01-01 00:00:00 UTC */
	private static final long EPOCH = 1577836800000L;
	private static final int WORKER_BITS = 10;
	private static final int SEQUENCE_BITS = 12;
	private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

	private static long lastTimestamp = -1L;
	private static long sequence = 0L;

	/**
	 * 根据应用名、主机和端口得到机器号，取下一个递增编号
	 */
	public static synchronized long takeIncrementId(String appName, String host, int port) {
		// Masking with 1023 keeps only the low 10 bits of the hash, so the worker id is never
		// negative. Different addresses can share a worker id.
		long workerId = (appName + "@" + host + ":" + port).hashCode() & ((1L << WORKER_BITS) - 1);
		long timestamp = System.currentTimeMillis();
		// If the clock has not advanced or has gone back, the id reuses lastTimestamp and bumps
		// the sequence. When the sequence wraps from 4095 to 0, the method spins until a later
		// millisecond arrives.
		if (timestamp <= lastTimestamp) {
			sequence = (sequence + 1) & SEQUENCE_MASK;
			timestamp = lastTimestamp;
			if (sequence == 0) {
				while (timestamp <= lastTimestamp) {
					timestamp = System.currentTimeMillis();
				}
			}
		}
		else {
			sequence = 0L;
		}
		lastTimestamp = timestamp;
		return ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
	}

}
