/*
 * Closeable storage contract for download tasks and their stored pieces. Tasks can be checked for
 * existence, listed and counted, and pieces can be created from PieceData, updated and deleted,
 * alongside per-task byte totals and progress updates.
 */
package unnamed;

import java.io.Closeable;

public interface DownloadStore extends Closeable {

	boolean exists(DownloadTask task);

	long getTotalBytes(DownloadTask task);

	Iterable<StoredPiece> getPieces(DownloadTask task);

	Iterable<DownloadTask> getAllTasks();

	StoredPiece createPiece(DownloadTask task, PieceData piece);

	void updatePieces(Iterable<StoredPiece> pieces);

	void updateProgress(DownloadTask task, long blockSize);

	void deletePieces(Iterable<StoredPiece> pieces);

	int count();
}
